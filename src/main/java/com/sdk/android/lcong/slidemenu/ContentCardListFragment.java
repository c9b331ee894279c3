/*
 * Shows the content cards of one product item as a scrolling list with a title header, and loads
 * their thumbnails in the background. onCreateView builds the list and has CardViewAdapter open a
 * content request keyed by mProductItem.productId. On success the adapter's onResult posts to the
 * UI thread, which stores the list, starts the thumbnail downloads through loadThumbImages and
 * refreshes the list. The scroll listener clears the shared mShowImage flag while the list moves.
 * When scrolling stops, showThumbImages sets the flag again, rebinds the rows and recycles cached
 * bitmaps of off-screen rows. mProductItem must be assigned before the view is created.
 */
package com.sdk.android.lcong.slidemenu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sdk.android.comm.dao.ContentListDataConnector;
import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.guitookit.AutoFragment;
import com.sdk.android.lcong.Env;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.android.lcong.home.cardview.CardListTitleBar;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.ListDownloader;
import com.sdk.tornado.apptoolkit.ListDownloaderHandler;

import java.util.Vector;

public class ContentCardListFragment extends AutoFragment implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{
	ListView mListView;
	CardViewAdapter mAdapter = null;
	ListDownloader mListDownloader = null;
	/**
	 * Only read in updateThumbnailImage, and this class never changes it from 0, so that check
	 * passes only while the first visible position is 0.
	 */
	int mImageLoadingCount = 0;
	/**
	 * Read for the header title and the request's productId, and handed to every card view, so it
	 * must be set before onCreateView runs.
	 */
	public ProductListDataConnector.ProductItem  mProductItem;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mListView = new ListView(getActivity());
		
		mAdapter = new CardViewAdapter();
		
		CardListTitleBar title = new CardListTitleBar(getActivity());
		title.mTitleText.setText(mProductItem.title);
		title.setButtonVisibility(false, false);
		// The header is added before setAdapter, as older ListView versions require. It takes list
		// position 0, so list positions are one above adapter indices.
		mListView.addHeaderView(title);
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemSelectedListener(this);
		mListView.setBackgroundColor(Color.LTGRAY);
		mListView.setDividerHeight(0);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			// Never reassigned, so any scroll that leaves the top row clears mShowImage.
			int mIdlePosition = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE){
					showThumbImages();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Suppress image updates while the list is moving
				if (mIdlePosition!=firstVisibleItem){
					// With the flag false, getView clears cached rows' images and both refresh
					// methods skip notifyDataSetChanged until scrolling goes idle.
					mAdapter.mShowImage = false;
				}
			}
			
		});
		
        // The url argument is ignored; openURL builds the request from mProductItem.productId.
        mAdapter.openURL(null);
		
		return mListView;
	
	}

	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * onResult casts mParam to PlayListItem, matching the PlayListItem given as the last addItem
	 * argument, and stores the downloaded file path on it for setImage to decode.
	 */
	ListDownloaderHandler mListDownloaderHandler = new ListDownloaderHandler() {

		@Override
		public void onResult(int nCode, ListDownloader.ListDownloadItem item) {
			((PlayListItem)item.mParam).mThumbPathName = item.mPathName;
		}

		@Override
		public void onNewItem(ListDownloader.ListDownloadItem item) {
			// Posted so that the flag change and the adapter refresh happen on the UI thread.
			mListView.post(new Runnable() {
			    @Override
			    public void run() {
			    	mAdapter.mShowImage = true;
			    	updateThumbnailImage();
			    }
			});
		}
		
	};

	
	public void loadThumbImages(Vector<PlayListItem> playList){
		if (mListDownloader!=null){
			// Stops the previous batch so that it does not keep downloading alongside the new one.
			mListDownloader.stop();
		}
		
		try {
			
				String path = Env.getCachePath().getAbsolutePath() +"/";
				// Also updates the shared static cache path, so other users of
				// SettingsActivity.PATH_IMAGE_CACHE see this value.
				SettingsActivity.PATH_IMAGE_CACHE = path;
				mListDownloader = new ListDownloader();
				mListDownloader.setDefaultPath(SettingsActivity.PATH_IMAGE_CACHE);
				mListDownloader.mFileNamePrefix = "thumb";
				for (int i = 0;i<playList.size();i++){
					mListDownloader.addItem(playList.get(i).getThumbUrl(), null, playList.get(i));
				}
				// The handler is attached after all items are queued and before start.
				mListDownloader.setEventHandler(mListDownloaderHandler);
				mListDownloader.start();
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	void showThumbImages(){
		
		// Set here and again inside the posted run, because a scroll event handled in between can
		// clear it.
		mAdapter.mShowImage = true;
		mListView.post(new Runnable() {
		    @Override
		    public void run() {
		    	System.gc();
		    	mAdapter.mShowImage = true;
		    	showThumbnailImage();
		    	
		    	int first = mListView.getFirstVisiblePosition();
		    	int last = mListView.getLastVisiblePosition();
		    	// Release cached bitmaps of rows outside the visible range
		    	for (int i = 0;i<mListView.getCount()-1;i++){
		    		if ((i<first) ||( i>last)){
		    			if (mAdapter.mPlayList.get(i).mCache!=null){
		    				mAdapter.mPlayList.get(i).mCache.recycle();
			    			mAdapter.mPlayList.get(i).mCache = null;
		    			}
		    		}
		    	}
		    	
		    }
		});
	}
	
	void showThumbnailImage(){
    	if (mAdapter.mShowImage){
    		mAdapter.notifyDataSetChanged();
    	}
	}
	
	/**
	 * Refreshes only when mImageLoadingCount falls between the first visible position and one past
	 * the last. With rows 3..7 visible, values 3 to 8 qualify.
	 */
	void updateThumbnailImage(){
		if (mAdapter.mShowImage){
			if ((mImageLoadingCount >= mListView.getFirstVisiblePosition()) &&
				(mImageLoadingCount <=(mListView.getLastVisiblePosition()+1))){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	class CardViewAdapter extends BaseAdapter implements ListConnectionHandler{
		/**
		 * Null until the first successful load, in which case getCount reports 0 rows.
		 */
		public Vector<PlayListItem> mPlayList = null;
		public boolean mShowImage = true;
    	ContentListDataConnector mDataConnector = null;
    	
		public CardViewAdapter(){
		}
		
		@Override
		public int getCount() {
			return mPlayList==null?0:mPlayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled views can only be ProductContentCardView, since that is the only type
			// getView returns, and the header is never passed to the adapter.
			ProductContentCardView view = (ProductContentCardView)convertView;
			
			PlayListItem item = mPlayList.get(position);
			if (view==null){
				view = new ProductContentCardView(parent.getContext());
				// Set only when a view is created. Every card in this adapter shares the same
				// product item, so recycled views stay correct.
				view.mProductItem = mProductItem;
			}
			
			if (item.mCache!=null){
				if (mShowImage==true){
				    view.setImage(item);
				}else{
					view.setImage(null);
				}
			}
			
			
			view.setData(item);
			
			
			return view;
		}


	    /**
	     * Synchronized with cancel so that the connector field is not replaced while being closed.
	     * Each call replaces the previous connector.
	     */
	    public synchronized boolean openURL(String url){
	    	mDataConnector = new ContentListDataConnector();
	    	return mDataConnector.open(mProductItem.productId,this);
	    }
	    
	    public synchronized void cancel(){
	    	// After cancel, mDataConnector is null, so any late onResult returns without touching
	    	// the list.
	    	if (mDataConnector!=null){
	    		mDataConnector.close();
	    		mDataConnector = null;
	    	}
	    	
	    }


	@Override
	public void onResult(int nCode, ListConnection param) {
		
		if (mDataConnector==null){
			return;
		}

		if (nCode==ListConnectionHandler.RESULT_SUCCESS){
			// Read on the callback thread and captured as final for the posted block.
			final Vector<PlayListItem> list = mDataConnector.getList();
    		// The list is stored, its thumbnails loaded and the list refreshed together on the UI
    		// thread, so the list never sees a count it was not told of.
    		mListView.post(new Runnable() {
			    @Override
			    public void run() {
			    	mPlayList = list;
			    	loadThumbImages(mPlayList);
			    	notifyDataSetChanged();
			    }
			});
		}
	}

	@Override
	public void onProgress(int nCode, Object param) {
		
	}
	
	}
}
