/*
 * A bold, black caption label at text size 25, centred horizontally, that pins itself to the
 * bottom of a RelativeLayout parent at a given pixel width. Only the constructor taking
 * screenWidth applies this styling; the XML constructor leaves the view as the attributes define
 * it.
 */
package com.sdk.android.ui.reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CaptionTextView extends TextView{
    private RelativeLayout.LayoutParams smiParams;

    
    public CaptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionTextView(Context context,int screenWidth) {
        super(context);
        init(context, screenWidth);
    }
    
    
    protected void init(Context context,int screenWidth)
    {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.setTextColor(Color.BLACK);
        this.setTextSize(25);
        // The width starts at 0 and is replaced by screenWidth; ALIGN_PARENT_BOTTOM only takes
        // effect when the parent is a RelativeLayout.
        smiParams = new RelativeLayout.LayoutParams(0,RelativeLayout.LayoutParams.WRAP_CONTENT);
        smiParams.width = screenWidth;
        smiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        this.setLayoutParams(smiParams);
    }
}
