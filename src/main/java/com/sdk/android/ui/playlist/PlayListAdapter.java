/*
 * Loads the play list and turns its items into list rows. openURL starts a PlayListDataConnector
 * with this adapter as handler. On code 200, onResult posts to mHandler, which swaps in the new
 * list, registers it with ArticleListManager, refreshes and calls mPlayItemDataListener. getView
 * builds or reuses PlayListItemView cells and picks the thumbnail from the item's cached bitmap,
 * the decoded file or a placeholder, according to the mShowImage flag the fragment sets while
 * scrolling. ImageDecodeTask decodes thumbnail files in the background and pushes each bitmap to
 * its row as progress.
 */
package com.sdk.android.ui.playlist;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.comm.dao.PlayListDataConnector;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;

import java.util.Vector;

public class PlayListAdapter extends BaseAdapter implements ListConnectionHandler{

	public Vector<PlayListItem> mPlayList = null;
	
	public PlayListFragment.PlayItemDataListener mPlayItemDataListener = null;
	Handler mHandler = new Handler();
	
	public boolean mShowImage = true;
	
	ImageDecodeTask mImageDecoder = null;
	
	@Override
	public int getCount() {
		// Before the first successful onResult the list is null, so the view shows no rows instead
		// of failing.
		return mPlayList != null?mPlayList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mPlayList != null?mPlayList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the fragment's click handling uses the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayListItemView itemView = null;
		// A fresh cell always gets its thumbnail, decoded from file on the calling thread,
		// whatever mShowImage says.
		if(convertView == null){
			itemView = new PlayListItemView(parent.getContext());
			itemView.setData((PlayListItem) getItem(position));
			itemView.setImage((PlayListItem) getItem(position));
		}
		else{
			itemView = (PlayListItemView) convertView;
			itemView.setData((PlayListItem) getItem(position));
			PlayListItem item = ((PlayListItem) getItem(position));
			// For a reused cell, setData has already shown a cached bitmap. Only uncached rows are
			// decided here: a decode from file while images are allowed, or the noimage
			// placeholder while scrolling has turned them off.
			if(item.mCache == null){
				if(mShowImage){			
					itemView.setImage((PlayListItem) getItem(position));
				}
				else{
					itemView.setImage(null);
				}
			}
		}
		
		return itemView;
	}
	
	void decodeImage(PlayListItemView itemView){
		mImageDecoder = new ImageDecodeTask();
		mImageDecoder.add(itemView);
		mImageDecoder.execute();
	}

	PlayListDataConnector mDataConnector = null;
	/**
	 * Synchronized with cancel so the connector field is not swapped while it is being closed; the
	 * loaded list arrives later through onResult.
	 */
	public synchronized boolean openURL(final String url){
		mDataConnector = new PlayListDataConnector();
		return mDataConnector.open(this);
	}
	
	public synchronized void cancel(){
		if(mDataConnector != null){
			mDataConnector.close();
			// Clearing the field makes any late onResult return at once, so a cancelled load never
			// replaces the list.
			mDataConnector = null;
		}
	}
	
	/**
	 * Decodes thumbnail files for the queued views off the UI thread and hands each result back
	 * one view at a time.
	 */
	class ImageDecodeTask extends AsyncTask<Void, PlayListItemView, Void> {
		Vector<PlayListItemView> mImageList = new Vector<PlayListItemView>();
		boolean mDecoding = false;
		
		public ImageDecodeTask() {
		}
		public void add(PlayListItemView itemView){
			mImageList.add(itemView);
		}

		@Override
		protected Void doInBackground(Void... params) {
			mDecoding = true;
			for(PlayListItemView itemView:mImageList){
				// The bitmap is stored on the item, so later getView and setData calls reuse it
				// instead of decoding again.
				itemView.mListItem.mCache = BitmapFactory.decodeFile(itemView.mListItem.mThumbPathName);
				// onProgressUpdate runs on the UI thread, where touching the ImageView is allowed.
				this.publishProgress(itemView);
			}
			
			mImageList.removeAllElements();
			mDecoding = false;
			return null;
		}
		
		@Override
		protected void onProgressUpdate(PlayListItemView... values) {
			super.onProgressUpdate(values);
			values[0].mThumbImageView.setImageBitmap(values[0].mListItem.mCache);
		}

		@Override
		protected void onPostExecute(Void v) {
			mImageList.removeAllElements();
		}
		
	}
	

	@Override
	public void onResult(int nCode, ListConnection connection) {
		if(mDataConnector == null) return;
		if(nCode == 200){
			final Vector<PlayListItem> list = mDataConnector.getList();
			// The list is replaced, refreshed and the listener called together on mHandler, which
			// is tied to the thread that created the adapter, so the list never sees a count it
			// was not told of.
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					mPlayList = list;
					// The listener receives category 0 from the manager, not the raw list just
					// loaded.
					ArticleListManager.getInstance().create(mPlayList);
					notifyDataSetChanged();
					if(mPlayItemDataListener != null){
						mPlayItemDataListener.onResult(200, ArticleListManager.getInstance().getList(0));
					}
				}});				
			}
	}

	@Override
	public void onProgress(int nCode, Object param){
		
	}
}
