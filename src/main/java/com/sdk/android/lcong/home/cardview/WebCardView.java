/*
 * Card that shows a fixed heading and, on tap, opens the item's web page in NeoWebBrowser with the
 * user id and item id in the query. It declares its own mItemData, which hides the one in
 * CardView. setData assigns only this field and does not call super.setData, so mType is never set
 * here.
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
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.neowebview.NeoWebBrowser;

public class WebCardView extends CardView<PlayListItem, PlayListItem.DisplayType> {

	@DefineView(id = R.id.date)
	TextView mDate;
	
	@DefineView(id = R.id.title)
	TextView mTitle;
	
	@DefineView(id = R.id.essayTitle)
	TextView mEssayTitle;
	
	@DefineView(id = R.id.shareButton)
	Button mShareButton;
	PlayListItem mItemData;
	
	public WebCardView(Context context) {
		super(context);
		
	}
	@Override
	protected View onCreateView(Context context) {
		View convertView = inflateViewMaps(context, R.layout.card_web_layout);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The URL is built at tap time from this class's mItemData, so it opens the last
				// item passed to setData.
				String url = "http://content-host.example/today/index.php?userid="+ProfileManager.getInstance().getUserId()+"&ItemId="+mItemData .getItemId(); 
				Intent i= new Intent(v.getContext(), NeoWebBrowser.class);
				i.setData(Uri.parse(url));
				v.getContext().startActivity(i);
				
			}
		});
		mShareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The heading is set once at inflate time because it is the same for every card.
		mTitle.setText("Today's Writing");
		return convertView;
	}

	@Override
	public void setData(PlayListItem data) {
		// Only the hiding field is set; CardView.mItemData is left untouched.
		mItemData = data;
		mItemData.getCategory();
		
		setImage(data);
		String url = "http://content-host.example/today/index.php?userid="+ProfileManager.getInstance().getUserId()+"&ItemId="+ data.getItemId(); 
		
	}

	@Override
	public void setImage(PlayListItem data) { 
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
