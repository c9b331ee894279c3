/*
 * Hosts the slide-menu content screen: it places the product list fragment into the
 * contentListView container, which product cards later swap for a content list. On destroy it
 * clears the static player hand-off fields.
 */
package com.sdk.android.lcong.slidemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.sdk.android.comm.ui.BaseActivity;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.player.PlayerActivity;

public class ContentListActivty extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_layout);
		
		FragmentManager mgr = getSupportFragmentManager();


		FragmentTransaction transaction = mgr.beginTransaction();
		ProductCardListFragment fragment = new ProductCardListFragment();
		// ProductCardView later replaces this fragment in the same container with a
		// ContentCardListFragment.
		transaction.replace(R.id.contentListView, fragment);
		transaction.commit();
		

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics that ProductContentCardView sets, so they do not outlive this screen.
		PlayerActivity.mPlayListItem = null;
		PlayerActivity.mProductItem = null;
	}
	
	

}
