/*
 * A horizontal row of indicator dots: createDots appends one ImageView per dot showing
 * mNormalDotImg, and setSelect moves the mSelectedDotImg image from the previously selected child
 * to a new one. Both image fields must be set before createDots, since each dot takes the normal
 * image when it is created. setSelect indexes children directly, so createDots must have run
 * first.
 */
package com.sdk.android.ui.playlist;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SelectDotPanel extends LinearLayout{
    public int mNormalDotImg = 0;
    public int mSelectedDotImg = 0;
    
    public SelectDotPanel(Context context) {
        super(context);
    }
    
    public void createDots(int totalCount,int interval, int leftMargin, int rightMargin)
    {
        ImageView dot;
        for(int i = 0 ; i < totalCount ; i++)
        {
            dot = new ImageView(getContext());
            dot.setImageResource(mNormalDotImg);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // The check uses the child count rather than i, so on a second createDots call the
            // first new dot is spaced by interval, not leftMargin.
            if(getChildCount() == 0)
            {
                lp.leftMargin = leftMargin;
            }
            else
            {
                lp.leftMargin = interval;
            }
            
            if(i == totalCount - 1)
            {
                lp.rightMargin = rightMargin;
            }
            
            addView(dot,lp);
        }
    }
    
    public int mCurrentIndex = 0;
    /**
     * getChildAt returns null for a position outside the children, so both mCurrentIndex and index
     * must be valid dot positions.
     */
    public void setSelect(int index)
    {
        ((ImageView)getChildAt(mCurrentIndex)).setImageResource(mNormalDotImg);
        mCurrentIndex = index;
        ((ImageView)getChildAt(mCurrentIndex)).setImageResource(mSelectedDotImg);
    }
}
