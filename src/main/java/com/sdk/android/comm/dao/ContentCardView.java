/*
 * Card that shows one play-list item's title; tapping it opens the player for that item. Its
 * annotated fields are bound to views of the card layout by resource id.
 */
package com.sdk.android.comm.dao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.android.guitookit.AutoFrameLayout;
import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.android.ui.playlist.PlayListItem;

public class ContentCardView extends AutoFrameLayout {
	@DefineView(id = R.id.category)
	TextView mSection;

	@DefineView(id = R.id.title)
	TextView mTitle;

	@DefineView(id = R.id.titleImage)
	ImageView mTitleImage;

	@DefineView(id = R.id.shareButton)
	Button mShareButton;
	
	TextView mDate;
	
	PlayListItem mItemData;

	public ContentCardView(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(android.content.Context context){

		View rootView = this.inflateViewMaps(context, R.layout.homecard_layout);
		
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is handed over through a static field that is set before startActivity,
				// so the player can read it; if the card is tapped before setData, null is handed
				// over.
				PlayerActivity.mPlayListItem = mItemData;
				Intent intent = new Intent(v.getContext(), PlayerActivity.class);
				v.getContext().startActivity(intent);	
			}
		});
		
		return rootView;
		
	}
	
	public void setData(PlayListItem item){
	
		String title = item.getTitle();
		
		mTitle.setText(title);
		mItemData = item;
		
	}
}
