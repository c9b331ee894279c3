/*
 * Translucent, title-less dialog that hosts a NeoWebView inside a padded frame and loads a fixed
 * dictionary search page when created; dismiss also destroys the web view.
 */
package com.sdk.android.lcong;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sdk.tornado.neowebview.NeoWebView;

public class DicDialog extends Dialog	{
    NeoWebView webView = null;

    public DicDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * The message and listener arguments are ignored, so this builds the same dialog as the
     * one-argument constructor.
     */
    public DicDialog(Context context, String message, View.OnClickListener pListener) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar);
    }

    protected void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.4f;
        getWindow().setAttributes(lpWindow);

        webView = new NeoWebView(getContext());
        FrameLayout frame = new FrameLayout(getContext());
        frame.setPadding(2, 40, 2, 40);
        frame.addView(webView);
        setContentView(frame);

        webView.loadUrl("http://m.endic.naver.com/search.nhn?searchOption=all&query=A");
    }

    /**
     * The null check makes repeated dismiss calls harmless, since the view is destroyed once and
     * the field cleared.
     */
    public void dismiss() {
        super.dismiss();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
