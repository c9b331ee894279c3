/*
 * Activity that hosts one body fragment in the getBodyId container, plus a ResideMenu whose
 * entries call openTab. onCreate sets the layout from getContentLayout, attaches the menu and then
 * calls showHome. These hooks run inside super.onCreate for a subclass, before the subclass's own
 * onCreate code. Indices 0 and 1 swap the body fragment; 2 and 3 start separate activities.
 */
package com.sdk.android.lcong.home.coverpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.sdk.android.comm.ui.BaseActivity;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.android.lcong.mypage.MyPageTab;
import com.sdk.android.lcong.slidemenu.ContentListActivty;
import com.special.ResideMenu.ResideMenu;

/**
 * Cover page shell: the pager of CoverPagerFragment in mainFragment and the slide menu over it.
 * Menu entries: 0 home, 1 my page, 2 product list, 3 settings.
 */
public class CoverActivity extends BaseActivity {

	/**
	 * Paired by index with MENU_TITLES. The loop uses this array's length, so the titles need at
	 * least as many entries.
	 */
	static final int[] MENU_ICONS = {
		R.drawable.icon_home, R.drawable.icon_profile, R.drawable.icon_calendar, R.drawable.icon_settings
	};
	static final String[] MENU_TITLES = { "Home", "My Page", "Products", "Settings" };

	ResideMenu mResideMenu = null;

	public ResideMenu getResideMenu() {
		return mResideMenu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(getContentLayout());

		mResideMenu = new ResideMenu(this);
		mResideMenu.attachToActivity(this);
		for (int i = 0; i < MENU_ICONS.length; i++) {
			// Copied into a final local so each listener keeps its own index.
			final int index = i;
			mResideMenu.addMenuItem(MENU_ICONS[i], MENU_TITLES[i], new View.OnClickListener() {
				@Override public void onClick(View v) { openTab(index); }
			});
		}
		// Called after the menu exists, so overrides can already use getResideMenu.
		showHome();
	}

	protected int getContentLayout() {
		return R.layout.activity_coverpage;
	}

	protected int getBodyId() {
		return R.id.mainFragment;
	}

	protected void showHome() {
		setBody(new CoverPagerFragment());
	}

	protected void setBody(Fragment f) {
		// Reordering lets a body replaced again in the same batch skip its creation.
		getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(getBodyId(), f).commit();
	}

	public void openTab(int index) {
		// Indices outside 0 to 3 do nothing.
		switch (index) {
		case 0: showHome(); break;
		case 1: setBody(new MyPageTab()); break;
		case 2: startActivity(new Intent(this, ContentListActivty.class)); break;
		case 3: startActivity(new Intent(this, SettingsActivity.class)); break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first and leaves the activity only when the menu is closed.
		if (mResideMenu.isOpened()) mResideMenu.closeMenu();
		else super.onBackPressed();
	}
}
