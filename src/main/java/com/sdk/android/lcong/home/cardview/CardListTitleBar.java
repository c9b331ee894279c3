/*
 * Title bar for the card list, with a title and three image buttons. inflateViewMaps in
 * onCreateView inflates the title-bar layout and binds the DefineView fields to its views.
 */
package com.sdk.android.lcong.home.cardview;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sdk.android.guitookit.AutoFrameLayout;
import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;

public class CardListTitleBar extends AutoFrameLayout {

	
	@DefineView(id=R.id.title)
	public TextView mTitleText;
	@DefineView(id=R.id.searchButton)
	public ImageButton mSearchButton;
	@DefineView(id=R.id.modeButton)
	public ImageButton mModeButton;
	@DefineView(id=R.id.slideMenuButton)
	public ImageButton mSlideMenuButton;
	public CardListTitleBar(Context context) {
		super(context);
		
	}

	@Override
	protected View onCreateView(Context context) {
		return inflateViewMaps(context, R.layout.card_hometab_titlebar);
	}
	/**
	 * Shows or hides the mode and slide-menu buttons from the two flags. GONE also frees their
	 * space in the layout. The search button is hidden on every call, whatever the flags.
	 */
	public void setButtonVisibility(boolean isMenu, boolean isMode) {
		mModeButton.setVisibility(isMode?View.VISIBLE:View.GONE);
		mSlideMenuButton.setVisibility(isMenu?View.VISIBLE:View.GONE);
		mSearchButton.setVisibility(View.GONE);
	}
}
