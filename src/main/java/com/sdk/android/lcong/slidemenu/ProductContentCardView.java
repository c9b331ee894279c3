/*
 * One card in the content list: it shows a PlayListItem's title, category, release date and
 * thumbnail. A click opens the player when the product's landing type is "1", and the article
 * detail otherwise. The item is handed to the next screen through static fields.
 */
package com.sdk.android.lcong.slidemenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.home.cardview.CardView;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;

public class ProductContentCardView extends CardView<PlayListItem, PlayListItem.DisplayType>{
	@DefineView(id=R.id.category)
	TextView mSection;
	
	@DefineView(id=R.id.title)
	TextView mTitle;
	
	@DefineView(id=R.id.titleImage)
	ImageView mTitleImage;
	

	@DefineView(id=R.id.date)
	TextView mDate;
	
	@DefineView(id=R.id.shareButton)
	ImageButton mShareButton;
	
	/**
	 * Assigned by ContentCardListFragment's adapter when the card is created. If it is null, or
	 * its landing type is null, a click always opens the article detail.
	 */
	ProductListDataConnector.ProductItem mProductItem = null;
	
	public ProductContentCardView(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(Context context){ 

		View view = this.inflateViewMaps(context, R.layout.homecard_layout);
		
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Landing type "1" opens the player, anything else the article detail
				if (mProductItem!=null){
					if (mProductItem.landingType!=null){
						if (mProductItem.landingType.equals("1")){
							// The player reads the item from these statics; ContentListActivty
							// sets them back to null in onDestroy.
							PlayerActivity.mPlayListItem = mItemData;
							PlayerActivity.mProductItem = mProductItem;
							Intent intent = new Intent(v.getContext(), PlayerActivity.class);
							v.getContext().startActivity(intent);
							return;
						}
					}
				}
				
				// The same static hand-off, used for the article detail screen.
				ArticleDetailFragment.mPlayItem = mItemData;
				Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
				intent.putExtra("ASK_WORDPLAY", false);
				v.getContext().startActivity(intent);
				
			}
			
		});
		
		mShareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
			
		});
		
		return view;
	}
	
	


	
	
	
	@Override
	public void setData(PlayListItem item){
		super.setData(item);

		mType = item.mType;

		mTitle.setText(item.getTitle());
		// The category value indexes the base class's CAT array, so a value outside its range
		// throws ArrayIndexOutOfBoundsException.
		mSection.setText(CAT[item.getCategory()]);
		
		mDate.setText(item.getReleaseDate());
		// Sets the image on every bind, after anything the adapter's getView set before calling
		// setData.
		setImage(item);
				
	}
	
	@Override
	public void setImage(PlayListItem data){
		// Decodes the whole file on every bind. If the file cannot be decoded, decodeFile returns
		// null and the image is cleared. With no item or no downloaded path, the placeholder is shown.
		if (data!=null && data.getThumbPathName()!=null){
			
			Bitmap bmp = BitmapFactory.decodeFile(data.getThumbPathName());
			mTitleImage.setImageBitmap(bmp);
		}else{
				mTitleImage.setImageResource(R.drawable.noimage);
			
		}
		
			// Applied to both the decoded bitmap and the placeholder.
			mTitleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}



	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	
	
}
