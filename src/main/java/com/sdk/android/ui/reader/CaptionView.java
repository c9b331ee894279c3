/*
 * A scrolling list of caption lines: init nests a vertical LinearLayout inside a ScrollView,
 * addLine appends one TextView per caption, and scrollToLine scrolls by the summed heights of the
 * lines between mCurrentLine and a target. mCurrentLine only moves through scrollToNextLine, so
 * scrollToLine does not change it.
 */
package com.sdk.android.ui.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class CaptionView extends FrameLayout{
    ScrollView 	mScrollView 	= null;
    LinearLayout mCaptionList 	= null;
    
    int mCurrentLine = 0;
    int MIN_TEXTSIZE = 10;
    int MAX_TEXTSIZE = 40;
    int mTextSize = 30;
    
    public CaptionView(Context context) {
        super(context);
        init();
    }
    
    public CaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    protected void init()
    {
        mScrollView = new ScrollView(getContext());
        addView(mScrollView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        
        mCaptionList = new LinearLayout(getContext());
        mCaptionList.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mCaptionList,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }
    
    public int addLine(String text)
    {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(30);
        mCaptionList.addView(tv, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The count returned is the new line's index plus one.
        return mCaptionList.getChildCount();
    }

    public void highLightNextLine()
    {
        
        
    }
   
    public int scrollToNextLine()
    {
        mCurrentLine++;
        return mCurrentLine;
    }
    
    public int getScrollSpan(int index)
    {
        int size = 0;
        for(int i = mCurrentLine ; i < index ; i++)
        {
            size += mCaptionList.getChildAt(i).getHeight();
        }
        return size;
    }
    
    public void scrollToLine(int index)
    {
        // Only indexes below the line count scroll; larger ones are ignored.
        if(mCaptionList.getChildCount() > index)
        {    
            mScrollView.scrollBy(0, getScrollSpan(index));
        }
    }
     
}
