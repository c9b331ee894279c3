/*
 * Frame layout for a stack of cover cards; its XML constructor inflates the card-set panel into
 * itself through onCreateView, while pushCard, popCard and openCards have empty bodies.
 */
package com.sdk.android.lcong.home.coverpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhn.android.deview.core.view.ViewMapper;
import com.sdk.android.lcong.R;

public class CoverCardSet extends FrameLayout {
	
	TextView mBubbleCount;
	public CoverCardSet(Context context, AttributeSet attrs) {
		super(context, attrs);		
		onCreateView( context );
	}
	void onCreateView(Context context) {
		View rootView = ViewMapper.inflateLayout(context, this, R.layout.panel_homecard_set);
		addView( rootView );
	}
	
	public void pushCard(CoverCard cardView) {
		
	}
	
	public void popCard() {}
	public void openCards() {}
}
