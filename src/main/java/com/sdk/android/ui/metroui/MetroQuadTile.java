/*
 * An empty FrameLayout subclass that only passes context and XML attributes to its parent.
 */
package com.sdk.android.ui.metroui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MetroQuadTile extends FrameLayout
{
    public MetroQuadTile(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
