/*
 * Card for an article row, showing a title, category, release date and thumbnail; a tap opens
 * ArticleDetailActivity for the item. The thumbnail is the bitmap held in the item's mCache, which
 * HomeCardViewFragment fills from its image cache before calling setData.
 */
package com.sdk.android.lcong.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;

public class HomeCardView extends CardView<PlayListItem, PlayListItem.DisplayType>{

	@DefineView(id = R.id.date)
	TextView mDate;
	@DefineView(id = R.id.category)
	TextView mSection;
	@DefineView(id = R.id.titleImage)
	ImageView mTitleImage;
	@DefineView(id = R.id.title)
	TextView mTitle;
	@DefineView(id = R.id.shareButton)
	ImageView mShareButton;
	public HomeCardView(Context context) {
		super(context);
	}
	@Override
	protected View onCreateView(Context context) {
		View convertView = inflateViewMaps(context, R.layout.homecard_layout);
		// The listener is set on the card frame itself rather than on the inflated child, so a tap
		// anywhere on the card opens the article.
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The item reaches the detail screen through the static
				// ArticleDetailFragment.mPlayItem, which is set before the activity starts.
				ArticleDetailFragment.mPlayItem = mItemData;
				Intent i = new Intent(v.getContext(), ArticleDetailActivity.class);
				i.putExtra("ASK_WORDPLAY", false);
				v.getContext().startActivity(i);
				((Activity)v.getContext()).overridePendingTransition(R.animator.slide_in_left, R.animator.slide_in_left);
			}
		});
		mShareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	@Override
	public void setData(PlayListItem data) {
		super.setData(data);
		// The display type is copied for getType; article rows carry Item.
		mType = mItemData.mType;
		
		mTitle.setText(mItemData.getTitle());
		mItemData.getCategory();
		// The category number indexes CAT, so for example 0 shows "World".
		mSection.setText(CAT[mItemData.getCategory()]);
		mDate.setText(mItemData.getReleaseDate());
		setImage(data);
	}

	@Override
	public void setImage(PlayListItem data) {
		// With no bitmap yet, the card shows the placeholder drawable. After the image cache
		// delivers and the list refreshes, getView binds the card again with the bitmap.
		if(data.mCache == null) {
			mTitleImage.setImageResource(R.drawable.noimage);
		} else {
			mTitleImage.setImageBitmap(data.mCache);
			
		}
		// CENTER_CROP fills the view while keeping the aspect ratio and crops the overflow. It
		// applies to both the placeholder and the bitmap.
		mTitleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
