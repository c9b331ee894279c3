/*
 * Stand-in for the ResideMenu slide-menu library, which no registry serves. It keeps only what the
 * app calls: a left menu built from the residemenu / residemenu_item layouts, laid over the
 * activity, opened by openMenu and closed by a tap on an item or on the background.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.android.lcong.R;

public class ResideMenu extends FrameLayout {
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	LinearLayout mLeftMenu;

	public ResideMenu(Activity activity) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.residemenu, this);
		mLeftMenu = (LinearLayout) findViewById(R.id.layout_left_menu);
		findViewById(R.id.iv_background).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) { closeMenu(); }
		});
		setVisibility(GONE);
	}

	public void attachToActivity(Activity activity) {
		((ViewGroup) activity.getWindow().getDecorView()).addView(this,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addMenuItem(int icon, String title, final OnClickListener listener) {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.residemenu_item, mLeftMenu, false);
		((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(icon);
		((TextView) item.findViewById(R.id.tv_title)).setText(title);
		item.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				closeMenu();
				listener.onClick(v);
			}
		});
		mLeftMenu.addView(item);
	}

	public void openMenu(int direction) {
		findViewById(R.id.sv_left_menu).setVisibility(direction == DIRECTION_LEFT ? VISIBLE : GONE);
		findViewById(R.id.sv_right_menu).setVisibility(direction == DIRECTION_RIGHT ? VISIBLE : GONE);
		setVisibility(VISIBLE);
		bringToFront();
	}

	public void closeMenu() {
		setVisibility(GONE);
	}

	public boolean isOpened() {
		return getVisibility() == VISIBLE;
	}
}
