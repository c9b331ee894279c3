/*
 * Runs the play list screen. onCreateView binds the annotated views, creates a PlayListAdapter
 * wired to mPlayItemDataListener and requests the list once the network check allows it. When the
 * list arrives, the listener shows category 0, starts ListDownloader thumbnail downloads, lights
 * "new" markers and may open the player for an auto-play start mode. Sort buttons switch the
 * adapter between ArticleListManager categories, or overlay a web view for the fifth button. The
 * adapter's mShowImage flag is shared state: scrolling turns it off, and the idle state turns it
 * on and recycles bitmaps of rows that are off screen.
 */
package com.sdk.android.ui.playlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.comm.dao.logging.AppLogConnector;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.control.RadioButtonGroup;
import com.sdk.android.lcong.DicDialog;
import com.sdk.android.lcong.Env;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.ModeData;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.apptoolkit.ListDownloader;
import com.sdk.tornado.apptoolkit.ListDownloaderHandler;
import com.sdk.tornado.download.Network;
import com.sdk.tornado.neowebview.NeoWebBrowser;
import com.sdk.tornado.neowebview.NeoWebChromeClient;
import com.sdk.tornado.neowebview.NeoWebView;
import com.sdk.tornado.neowebview.NeoWebViewClient;
import com.sdk.tornado.neowebview.OnPageLoadingListener;

import java.util.Vector;

public class PlayListFragment extends BaseFragment
	implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	
	/**
	 * The index of a button in this array is the category index passed to
	 * ArticleListManager.getList; index 4 shows the web view instead.
	 */
	static final int[] SORT_BUTTONS = {
		R.id.subButton1,
		R.id.subButton2,
		R.id.subButton3,
		R.id.subButton4,
		R.id.subButton5,		
	};
	
	/**
	 * Indexed by an item's category to find the "new" marker to show.
	 */
	static final int[] NEW_ICONS = {
		R.id.subNew1,
		R.id.subNew2,	
		R.id.subNew3,
		R.id.subNew4,
		R.id.subButton5,		
	};
	
	@DefineView(id = R.id.title)
	TextView mTitleView;

	@DefineView(id = R.id.playListView)
	ListView mListView;
	
	private ImageSwitcher mSwitcher;
	
	@DefineView(id = R.id.playListPanel)
	FrameLayout mPlayListPanel;
	
	@DefineView(id = R.id.searchButton)
	ImageButton mSearchButton;

	@DefineView(id = R.id.modeButton)
	ImageButton mModeButton;
	
	@DefineView(id = R.id.slideMenuButton)
	ImageButton mSlideMenuButton;
	
	public ModeData mStartMode = null;
	
	RadioButtonGroup mSortButtons = null;
	
	PlayListAdapter mPlayListAdapter = null;
	
	/**
	 * Returns the row at the top of the screen, not a selected row.
	 */
	public PlayListItem getCurrentItem(){
		// index of the first visible list item
		int current = mListView.getFirstVisiblePosition();
		
		return (PlayListItem) mPlayListAdapter.getItem(current);
	}

	ViewGroup rootView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (ViewGroup)inflater.inflate(
				R.layout.playlist_page, null);
		setDefinedViews(rootView);
		
		PlayListAdapter adapter = new PlayListAdapter();
		// The listener is attached before any request is made, so the first result can reach the
		// fragment.
		adapter.mPlayItemDataListener = mPlayItemDataListener;
		mPlayListAdapter = adapter;
		mPlayListAdapter.mShowImage = true;
		mListView.setAdapter(adapter);
		
		// requestList runs right away only when showDialog returns true; otherwise the dialog's
		// button triggers it.
		boolean connectivity = Network.showDialog(getActivity(), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestList();				
			}});
		if(connectivity == true){
			requestList();
		}
		
		mListView.setFadingEdgeLength(5);
		mListView.setOnItemClickListener(mOnItemClickListener);
	
		// Thumbnails are hidden while the list moves and restored once it settles.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			int mIdlePosition = 0;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case SCROLL_STATE_IDLE:
					// shows thumbnail images
					showThumbImages();
					break;
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// mIdlePosition stays 0, so any scroll with a first visible row other than 0 turns
				// thumbnails off until the next idle state.
				if(mIdlePosition == firstVisibleItem) return;
				// hides thumbnail images
				PlayListAdapter adapter = (PlayListAdapter) mListView.getAdapter();
				adapter.mShowImage = false;
			}});
		
		mSortButtons = new RadioButtonGroup();
		mSortButtons.init(rootView.findViewById(R.id.sortingPanel)
						,SORT_BUTTONS
						,mOnCategoryClickListener);
		// Preselects the first button to match category 0, which the data listener shows on load.
		mSortButtons.setSelect(0);
		
		mSearchButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DicDialog dicDialog = new DicDialog(getActivity());
				dicDialog.show();
			}});
		mSearchButton.setVisibility(View.INVISIBLE);
		
		mSlideMenuButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((MainHomeActivity)getActivity()).openSlideMenu();
			}});

		mModeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((MainHomeActivity)getActivity()).setHomeTabMode(1);
			}});

		return rootView;
	}
	
	NeoWebView neoWebView = null;
	final View.OnClickListener mOnCategoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = 0;
			// Finds the index of the clicked button within SORT_BUTTONS.
			while(i < SORT_BUTTONS.length && SORT_BUTTONS[i] != v.getId()){
				i++;
			}
			
			// The fifth button overlays news in a web view and leaves the current list in place
			// underneath.
			if(i == 4){
				addNewsWebView();
			}
			else{
				removeNewsWebView();
				// The list is swapped and refreshed at once. The posted runnable runs after the
				// next layout pass, invalidates, restores thumbnails and scrolls to the top, and
				// downloads restart for the new category.
				mPlayListAdapter.mPlayList = ArticleListManager.getInstance().getList(i);
				mPlayListAdapter.mShowImage = true;
				mPlayListAdapter.notifyDataSetChanged();
				mListView.post(new Runnable(){
					@Override
					public void run() {
						mPlayListAdapter.notifyDataSetInvalidated();
						showThumbImages();
						mListView.setSelection(0);
					}});
				loadThumbImages(mPlayListAdapter.mPlayList);
			}
		}};	
		
	public void addNewsWebView(){
		// Removing first keeps at most one web view in the panel.
		removeNewsWebView();
		neoWebView = new NeoWebView(getActivity());
		NeoWebViewClient webViewClient = new NeoWebViewClient();
		webViewClient.mPageLoadingListener = new OnPageLoadingListener(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClass(getActivity(), NeoWebBrowser.class);
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
				// Returning true keeps the embedded view from navigating; every link opens in a
				// NeoWebBrowser activity instead.
				return true;
			}};
		neoWebView.setWebViewClient(webViewClient);
		neoWebView.setWebChromeClient(new NeoWebChromeClient());
		mPlayListPanel.addView(neoWebView);
		neoWebView.loadUrl("http://portal.example/book/news.php");		
	}
	
	public void removeNewsWebView(){
		if(neoWebView != null){
			mPlayListPanel.removeView(neoWebView);
			neoWebView = null;
		}
	}
	
	PlayItemDataListener mPlayItemDataListener = new PlayItemDataListener() {
		@Override
		public void onResult(int httpCode, Vector<PlayListItem> list) {
			// The list argument is not used; category 0 is read from the manager, which the
			// adapter filled just before calling.
			mPlayListAdapter.mPlayList = ArticleListManager.getInstance().getList(0);
			loadThumbImages(mPlayListAdapter.mPlayList);
			mPlayListAdapter.notifyDataSetInvalidated();
			
			Vector<PlayListItem> newList = ArticleListManager.getInstance().getNewList();
			for(PlayListItem newItem:newList){
				// getCategory must give 0 to 4 here: -1 for a missing category, or a larger value,
				// is out of bounds for NEW_ICONS.
				int tabIndex = newItem.getCategory();
				rootView.findViewById(NEW_ICONS[tabIndex]).setVisibility(View.VISIBLE);
			}
			
			hideProgressDialog();
			
			if(mStartMode != null && mStartMode.mMode == ModeData.MODE_AUTOPLAY){
				PlayListItem item = ArticleListManager.getInstance().getItem(mStartMode.mItemId);
				if(item != null){
					PlayerActivity.mPlayListItem = item;
					Intent intent = new Intent(getActivity(), PlayerActivity.class);
					startActivity(intent);
					// mStartMode is cleared only when the item is found, so a missing id leaves
					// the auto-play request set.
					mStartMode = null;
				}
			}
		}
	};
	
 	/**
 	 * shows thumbnail image of list itemview
 	 */
 	void showThumbImages(){
		// Sets the flag now so getView runs already show images, then repeats it in the posted
		// runnable, after layout has settled.
		final PlayListAdapter adapter = (PlayListAdapter) mListView.getAdapter();
		adapter.mShowImage = true;
		mListView.post(new Runnable(){
			@Override
			public void run() {
				System.gc();
				final PlayListAdapter adapter = (PlayListAdapter) mListView.getAdapter();
				adapter.mShowImage = true;
				showThumbnailImage();
				int start = mListView.getFirstVisiblePosition();
				int end = mListView.getLastVisiblePosition();
				// Only visible rows keep their bitmaps. Example: with 20 rows and rows 3 to 7 on
				// screen, the bitmaps of rows 0 to 2 and 8 to 19 are recycled and nulled, and
				// getView decodes them again when those rows return.
				for(int i = 0; i < mListView.getCount(); i++){
					// 현재 화면 리스트 뷰를 벗어난 viewitem의 cache 제거
					if(i < start || i > end){
						if(adapter.mPlayList.get(i).mCache != null){
							adapter.mPlayList.get(i).mCache.recycle();
							adapter.mPlayList.get(i).mCache = null;
						}
					}
				}
			}});		
	}
 	
	public void requestList(){
		// Posted so the progress dialog and the request start on the UI thread after the list view
		// is attached.
		mListView.post(new Runnable(){
			@Override
			public void run() {
				showProgressDialog();
				PlayListAdapter adapter = (PlayListAdapter) mListView.getAdapter();
				adapter.openURL("");				
			}});
	}
	
	ListDownloader mListDownloader = null;
	ListDownloaderHandler mListDownloaderHandler = new ListDownloaderHandler() {
		
		@Override
		public void onResult(int errorCode, ListDownloader.ListDownloadItem param) {
			((PlayListItem)param.mParam).mThumbPathName = param.mPathName;
		}
		
		@Override
		public void onNewItem(ListDownloader.ListDownloadItem param) {
			// Each new download triggers a refresh on the UI thread through the list view's queue.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mPlayListAdapter.mShowImage = true;
					updateThumbnailImage();
				}
			});
		}
	};
	
	public void loadThumbImages(Vector<PlayListItem> list){
		// stop thumbnail image download thread
		if(mListDownloader != null) mListDownloader.stop();
		try{
			// The cache path is stored in a static field of SettingsActivity each time, before the
			// downloader uses it.
			SettingsActivity.PATH_IMAGE_CACHE = Env.getCachePath().getAbsolutePath() + "/";
			mListDownloader = new ListDownloader();
			mListDownloader.setDefaultPath(SettingsActivity.PATH_IMAGE_CACHE);
			mListDownloader.mFileNamePrefix = "thumb";
			for(int i = 0; i < list.size(); i++){
				// Each item rides along as the parameter, so the download handler can write
				// mThumbPathName back to it.
				mListDownloader.addItem(list.get(i).getThumbUrl(), null, list.get(i));
			}
			mListDownloader.setEventHandler(mListDownloaderHandler);
			mListDownloader.start();
		} catch(Exception e){
			e.printStackTrace();
		}		
	}
	
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {                    	
            PlayListItem item =  (PlayListItem) mListView.getAdapter().getItem(position);
            // The click is logged by item id when there is one, otherwise by row position.
            if(item.getItemId() != null) AppLogConnector.getInstance().send("list.clk", item.getItemId());
            else AppLogConnector.getInstance().send("list.clk", position);

            // Without an accepted contract the user is sent to the registration page; the contract
            // is checked again in onActivityResult when that page returns.
            if(ProfileManager.getInstance().isContractOk() == false){
        		Intent intent = new Intent(getActivity(), NeoWebBrowser.class);
        		Uri uri = null;
        		if(Env.isChina() == true){
            		uri = Uri.parse("https://service.portal.example/test/jsp/register/register_lang_step01.jsp?lang=" + Env.getLang()
            				+ "&phoneNo=" + DeviceId.getEncodedPhoneNum(getActivity())
            				+ "&deviceId=" + DeviceId.getDeiviceId(getActivity())
            				+ "&version=2"
            				);
        		}
        		else{
            		uri = Uri.parse("https://service.portal.example/test/jsp/register/register_lang_step01.jsp?lang=" + Env.getLang()
            				+ "&phoneNo=" + DeviceId.getEncodedPhoneNum(getActivity())
            				+ "&deviceId=" + DeviceId.getDeiviceId(getActivity())
            				+ "&version=2"
            				);        			
        		}
        		intent.setData(uri);
        		startActivityForResult(intent, NeoWebBrowser.REQCODE_FULLSCREEN);
            }
            else{
            		// The detail screen reads the item from this static field, so it must be set
            		// before the activity starts.
            		ArticleDetailFragment.mPlayItem = item;
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    startActivity(intent);                		
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode){
    		case NeoWebBrowser.REQCODE_FULLSCREEN:
    			// The handler is set before the request so the reply can close the progress dialog
    			// shown below.
    			ProfileManager.getInstance().setHandler(mResultHandler);
    			ProfileManager.getInstance().requestContract(getActivity());
    			showProgressDialog("Checking contract agreement now. Please wait a moment.");
    			break;
    	}
    }

    Handler mResultHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			hideProgressDialog();
			// Returning false lets the Handler's own handleMessage run after the dialog is hidden.
			return false;
		}});
    
    public void openNewItem(){
    	if(mStartMode != null && mStartMode.mMode == ModeData.MODE_AUTOPLAY){
    		String itemId = "" + mStartMode.mItemId;
    		
    	}
    }
    
    void showThumbnailImage(){
		if(mPlayListAdapter.mShowImage == true){
			mPlayListAdapter.notifyDataSetChanged();
        }    	
    }
    
    /**
     * Compared with the visible range in updateThumbnailImage to decide whether a refresh is
     * worthwhile.
     */
    int mImageLoadingCount = 0;
    /**
     * Refreshes only while images are allowed and mImageLoadingCount lies in the visible range or
     * one past it. Example: rows 3 to 7 visible means counts 3 to 8 refresh.
     */
    void updateThumbnailImage(){
		if(mPlayListAdapter.mShowImage == true
				&& (mImageLoadingCount >= mListView.getFirstVisiblePosition()
				&& mImageLoadingCount <= mListView.getLastVisiblePosition() + 1)
		){
			mPlayListAdapter.notifyDataSetChanged();
    }
   
    }
    
	/**
	 * ViewSwitcher.ViewFactory callback: each call returns a new full-size, black-backed ImageView
	 * that scales its image to fit.
	 */
	@Override
	public View makeView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("Item", "Selected Item = " + position);
		// Selection moves the list to that row and forces every row to rebuild with thumbnails on.
		mListView.setSelection(position);
		mPlayListAdapter.mShowImage = true;
		mPlayListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("Item", "Not Selected Item = ");
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // stop thumbnail image download thread
        if(mListDownloader != null) mListDownloader.stop();
        if(mPlayListAdapter.mPlayList != null){
        	mPlayListAdapter.mPlayList.removeAllElements();
        	mPlayListAdapter.mPlayList = null;
        }
    }
	
	/**
	 * Reports a finished list load; the adapter passes it the HTTP code and category 0 of the
	 * loaded list.
	 */
	interface PlayItemDataListener{
		void onResult(int httpCode, Vector<PlayListItem> list);
	}
	
}
