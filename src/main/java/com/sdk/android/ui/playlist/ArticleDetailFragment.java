/*
 * Builds the detail page for the item held in the static mPlayItem: title, thumbnail, summary and
 * keyword list, with buttons for the player, download, shadow speaking, chat, lecture page and
 * sharing. While resumed the fragment listens to FileDownloadManager, and onComplete swaps the
 * download button for the shadow-speaking button once this item's file is done. The player and
 * chat screens receive the item through their own static fields, not through intent extras.
 */
package com.sdk.android.ui.playlist;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.guitookit.AutoFragment;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.AppContext;
import com.sdk.android.lcong.DicDialog;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.billing.Consts;
import com.sdk.android.lcong.billing.PurchaseActivity;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.android.lcong.mypage.FileDownloadManager;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.android.ui.speaking.SpeakingActivity;
import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.neowebview.NeoWebBrowser;

public class ArticleDetailFragment extends AutoFragment implements FileDownloadManager.FileDownloadListener
{
	/**
	 * Must be set before the view is created; onCreateView reads it without a null check.
	 */
	static public PlayListItem mPlayItem = null;

	@DefineView(id = R.id.titleText)
	TextView mTitle;
	@DefineView(id = R.id.articleImageView)
	ImageView mTitleImageView;
	@DefineView(id = R.id.summaryText)
	TextView mSummaryText;
	@DefineView(id = R.id.keywords)
	TextView mKeywordText;
	@DefineView(id = R.id.detailViewContainer)
	ScrollView mScrollView;

	@DefineView(id = R.id.searchButton)
	ImageButton mSearchButton;
	@DefineView(id = R.id.lectureButton)
	Button mLectureButton;
	@DefineView(id = R.id.speakingButton)
	Button mSpeakingButton;
	@DefineView(id = R.id.chattingButton)
	Button mChatButton;
	@DefineView(id = R.id.downloadButton)
	Button mDownloadButton;
	@DefineView(id = R.id.recspkButton)
	Button mShadowSpeakButton;

	@DefineView(id = R.id.shareButton)
	Button mShareButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.item_detail_page,
				null);
		
		// The @DefineView fields are used right after this call and are not assigned anywhere else
		// in this class, so this call must come first.
		super.setDefinedViews(vg);
		mTitle.setText(mPlayItem.getTitle());

		// A missing thumbnail file gives a null bitmap and leaves the view empty; any exception is
		// caught and printed.
		try {
			mTitleImageView.setImageBitmap(BitmapFactory.decodeFile(mPlayItem.getThumbPathName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSummaryText.setText(mPlayItem.getSummary());

		String key = mPlayItem.getKeywords();
		if (key != null) {
			// Keywords are split on slashes and shown one per line; for example "a/b" becomes a,
			// CRLF, b, CRLF, followed by the eight line breaks below.
			String strs[] = key.split("/");
			StringBuilder sb = new StringBuilder();
			for (String s : strs) {
				sb.append(s);
				sb.append("\r\n");
			}
			// The same eight line breaks are used when there are no keywords, giving blank space
			// at the bottom of the scrolling text.
			sb.append("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
			mKeywordText.setText(sb.toString());
		} else {
			mKeywordText.setText("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
		}

		mSearchButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				DicDialog dicDlg = new DicDialog( getActivity());
				dicDlg.show();
			}
		});
		
		// The listener is set, but an invisible button takes no clicks, so the dictionary dialog
		// cannot be opened from here.
		mSearchButton.setVisibility(View.INVISIBLE);
		
		mTitleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// PlayerActivity reads the item from this static field, so it is set before the
				// activity starts.
				PlayerActivity.mPlayListItem = mPlayItem;

				Intent intent = new Intent(getActivity(), PlayerActivity.class);
				intent.putExtra("IsFullScreen", true);
				startActivity(intent);
			}

		});

		mDownloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is added to the manager before the purchase check, so this happens even
				// when the purchase screen opens instead.
				FileDownloadManager.getInstance().addItem(mPlayItem.mDbRow, 0);
				PurchaseDatabase pdb = new PurchaseDatabase(getActivity());
				Consts.PurchaseState ps = pdb.hasValidSubscription();
				pdb.close();				
				// With neither a passcode nor a purchased subscription the purchase screen opens;
				// otherwise the download starts, unless the subscription state is REFUNDED, which
				// only logs.
				if(!AppContext.getLicMgr().hasPasscode() && ps != Consts.PurchaseState.PURCHASED)
				{
					Intent intent = new Intent(getActivity(), PurchaseActivity.class);
					getActivity().startActivity(intent);		
				}
				else
				{
					
					if(ps == Consts.PurchaseState.REFUNDED){
						Log.d("ABC", "REFUNDED");
					}else{
						Log.d("ABC", "Abc2");
						FileDownloadManager.getInstance().download(getActivity(), mPlayItem);						
					}
					
				}
				
			}
		});
		mShadowSpeakButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a subscribed user whose item is already downloaded gets the toast and the
				// speaking screen; any other tap does nothing.
				if (PurchaseDatabase.isSubscribed(getActivity())) {
					if (FileDownloadManager.getInstance().isDownloaded(
							mPlayItem.getItemId())) {
						Toast.makeText(getActivity(),
								"This file has been already downloaded.",
								Toast.LENGTH_SHORT).show();
						
						Intent intent = new Intent( getActivity(),
								SpeakingActivity.class);
						startActivity(intent);
					}

				}

			}
		});

		// Sets the first choice between the download and shadow-speaking buttons; onComplete
		// refreshes it later.
		setDownloadButtonState(mPlayItem.getItemId());

		mShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When isTStore is true, a toast is shown instead of the share chooser.
				if (ProfileManager.getInstance().isTStore()) {                                  
					Toast.makeText(getActivity(), "This is not supported in beta version", Toast.LENGTH_SHORT).show();
				} else {
					shareIt();
				}
			}
		});

		mChatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item reaches the chat screen through its static field; any exception while
				// starting it is printed.
				try {
					ChatMainActivity.mPlayItem = mPlayItem;
					Intent intent = new Intent(getActivity(),
							ChatMainActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mLectureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), NeoWebBrowser.class);
				String url = "http://lessons.example/listeningcong/today/index.php?userid="
						+ ProfileManager.getInstance().getUserId()
						+ "&ItemId=" + mPlayItem.getItemId();
				intent.setData(Uri.parse(url));
				v.getContext().startActivity(intent);
			}
		});

		// Removes the fade drawn at the scroll view's top and bottom edges.
		mScrollView.setFadingEdgeLength(0);
		
		return vg;
	}

	/**
	 * Exactly one of the two buttons is shown: download while the item is not downloaded, shadow
	 * speaking once it is.
	 */
	void setDownloadButtonState(final String itemId) {

		if (FileDownloadManager.getInstance().isDownloaded(itemId)) {
			mDownloadButton.setVisibility(View.GONE);
			mShadowSpeakButton.setVisibility(View.VISIBLE);
		} else {
			mDownloadButton.setVisibility(View.VISIBLE);
			mShadowSpeakButton.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unused")
	void insertIntoTable(PlayListItem item) {
		DbManager.getInstance().insertOrReplace("downloadlist_tbl_5",
				item.mDbRow);
	}

	/**
	 * Sends the title and the list page link as plain text through a chooser, so the user picks
	 * the receiving app.
	 */
	public void shareIt() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Listening CONG: "
				+ mPlayItem.getTitle() + "\r\n"
				+ "http://lessons.example/listeningcong/list.php");
		sendIntent.setType("text/plain");
		getActivity().startActivity(Intent.createChooser(sendIntent, "Share it"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause; a download that ends while paused
		// does not change the buttons until setDownloadButtonState runs again.
		FileDownloadManager.getInstance().addListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		FileDownloadManager.getInstance().removeListener(this);
	}

	@Override
	public void onComplete(String itemId) {
		// Events for other items are ignored; ids are compared without regard to case.
		if (itemId.equalsIgnoreCase(mPlayItem.getItemId()))
			setDownloadButtonState(itemId);
	}
}
