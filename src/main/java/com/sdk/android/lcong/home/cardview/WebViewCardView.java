/*
 * Card that embeds a WebView showing the item's web page, along with a date and a fixed heading. A
 * tap opens ArticleDetailActivity for the item. It extends AutoFrameLayout directly rather than
 * CardView, so it has no type tag or CAT table. Each setData call loads a page into the WebView.
 */
package com.sdk.android.lcong.home.cardview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.android.guitookit.AutoFrameLayout;
import com.sdk.android.guitookit.DefineView;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;

public class WebViewCardView extends AutoFrameLayout {

	@DefineView(id = R.id.date)
	TextView mDate;
	@DefineView(id = R.id.category)
	TextView mSection;
	
	@DefineView(id = R.id.title)
	TextView mTitle;
	
	WebView mWebView;
	
	@DefineView(id = R.id.shareButton)
	Button mShareButton;
	PlayListItem mItemData;
	
	public WebViewCardView(Context context) {
		super(context);
		
	}
	@Override
	protected View onCreateView(Context context) {
		// Uses the same card_web_layout as WebCardView.
		View convertView = inflateViewMaps(context, R.layout.card_web_layout);
		// The shared card layout has no web view, so the card adds its own below the share button.
		mWebView = new WebView(context);
		((ViewGroup)convertView).addView(mWebView);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The item is handed over through the static ArticleDetailFragment.mPlayItem
				// before the activity starts. Unlike HomeCardView, no ASK_WORDPLAY extra is added.
				ArticleDetailFragment.mPlayItem = mItemData;
				Intent i = new Intent(v.getContext(), ArticleDetailActivity.class);
				v.getContext().startActivity(i);
			}
		});
		mShareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The heading is set once at inflate time.
		mTitle.setText("Today's Word");
		return convertView;
	}

	public void setData(PlayListItem data) {
		
		mItemData = data;
		mItemData.getCategory();
		mDate.setText(data.getReleaseDate());
		
		setImage(data);
		
		// The URL carries the current user id and the item id. loadUrl needs the mWebView created
		// in onCreateView, so setData must come after inflation.
		String url = "http://content-host.example/today/index.php?userid="+ProfileManager.getInstance().getUserId()+"&ItemId="+ data.getItemId(); 
		mWebView.loadUrl(url);
	}

	public void setImage(PlayListItem data) {
		// Only checks whether a thumbnail path exists.
		if(data.getThumbPathName() != null) {
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
