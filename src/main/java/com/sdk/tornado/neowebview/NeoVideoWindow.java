/*
 * A plain FrameLayout subclass that serves as a distinct container type for full-screen video.
 */
package com.sdk.tornado.neowebview;

import android.content.Context;
import android.widget.FrameLayout;

public class NeoVideoWindow extends FrameLayout {
    public NeoVideoWindow(Context context) {
        super(context);
    }
}
