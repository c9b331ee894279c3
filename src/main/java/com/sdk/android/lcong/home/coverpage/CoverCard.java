/*
 * Frame layout that, when built from code, inflates the home-card panel and adds it as its child;
 * built from XML it adds nothing, and setImageTitle has an empty body.
 */
package com.sdk.android.lcong.home.coverpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.deview.core.view.ViewMapper;
import com.sdk.android.lcong.R;

public class CoverCard extends FrameLayout {

	public CoverCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public CoverCard(Context context) {
		super(context);
		View rootView = ViewMapper.inflateLayout(context, this, R.layout.panel_homecard);
		addView( rootView );
	}

	public void setImageTitle(String title, String imagePath) {}
}
