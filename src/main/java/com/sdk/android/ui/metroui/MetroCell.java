/*
 * A FrameLayout tile with fields for an image, a cell colour, a title with its background colour
 * and a second text view; the constructor sets none of them.
 */
package com.sdk.android.ui.metroui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MetroCell extends FrameLayout
{
    ImageView mImage;

    int mCellColor;
    TextView mTitle;
    int mTitleBgColor;
    TextView mScript;

    public MetroCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
