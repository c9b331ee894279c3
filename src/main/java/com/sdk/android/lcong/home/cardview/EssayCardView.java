/*
 * Card for an essay row, showing a category, the essay title, a release date and a fixed heading.
 * A tap opens the item's web page in NeoWebBrowser. The click handler reads mItemData at tap time,
 * so it uses whatever item setData stored last.
 */
package com.sdk.android.lcong.home.cardview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.neowebview.NeoWebBrowser;

public class EssayCardView extends CardView<PlayListItem, PlayListItem.DisplayType> {

	@DefineView(id = R.id.date)
	TextView mDate;
	@DefineView(id = R.id.category)
	TextView mSection;
	@DefineView(id = R.id.sentence)
	TextView mSentence;
	@DefineView(id = R.id.title)
	TextView mTitle;
	@DefineView(id = R.id.shareButton)
	Button mShareButton;
	
	public EssayCardView(Context context) {
		super(context);
		
	}
	@Override
	protected View onCreateView(Context context) {
		View convertView = inflateViewMaps(context, R.layout.card_essaycard_layout);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The item is published through the static ArticleDetailFragment.mPlayItem, and
				// the URL is built from that slot. HomeCardView and WebViewCardView write the same
				// slot.
				ArticleDetailFragment.mPlayItem = mItemData;
				Intent i= new Intent(v.getContext(), NeoWebBrowser.class);
				// The current user id from ProfileManager and the item id are concatenated into
				// the query as given.
				String url = "http://content-host.example/today/index.php?userid="+ProfileManager.getInstance().getUserId()+"&ItemId="+ ArticleDetailFragment.mPlayItem.getItemId(); 
				i.setData(Uri.parse(url));
				v.getContext().startActivity(i);
			}
		});
		// The heading is set once at inflate time because it is the same for every essay card.
		mTitle.setText("Today's Writting");
		return convertView;
	}

	@Override
	public void setData(PlayListItem data) {
		super.setData(data);
		// Copies the item's display type so getType can return it; rows built by
		// HomeCardViewFragment give Essay here.
		mType = mItemData.mType;
		// The category number indexes CAT, so for example 1 shows "Economy".
		mSection.setText(CAT[mItemData.getCategory()]);
		// The essay title is written only when essay data was attached; otherwise mSentence keeps
		// its layout text.
		if(mItemData.mEssayData != null) {
			mSentence.setText(mItemData.mEssayData.mTitle);
		}
		mDate.setText(mItemData.getReleaseDate());
		// super.setData has already called setImage, so each setData call reaches it twice.
		setImage(data);
	}

	@Override
	public void setImage(PlayListItem data) {
		if(data.getThumbPathName() != null) {
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
