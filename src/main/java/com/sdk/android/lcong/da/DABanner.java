/*
 * Shows one ad banner chosen from a remotely fetched list. load() starts a DAListDataConnector,
 * and its success callback picks an item by the current time and downloads that item's normal
 * image to the cache directory. The download callback then decodes the image and posts it to the
 * UI thread. mIndex links the shown image to the click handler, which opens that item's target.
 */
package com.sdk.android.lcong.da;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.guitookit.AutoFrameLayout;
import com.sdk.android.lcong.Env;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.ListDownloader;
import com.sdk.tornado.apptoolkit.ListDownloaderHandler;

import java.util.Vector;

public class DABanner extends AutoFrameLayout 
{
	DAListDataConnector mListConnector = null;
	Vector<DAItem> mItemList = new Vector<DAItem>();
	ListDownloader mImageDownload = null;
	
	ImageView mBanner = null; 
	/**
	 * Index into mItemList of the banner being shown; the click handler reads it to choose which
	 * target to open.
	 */
	long mIndex = 0;
	
	public DABanner(Context context) 
	{
		super(context);
		mBanner = new ImageView(context);
		mBanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mItemList.get((int) mIndex).target));
                // Lets the view start an activity from a context that may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
			}
		});
		addView(mBanner);
		setVisibility(GONE);
	}
	
	/**
	 * Returns true at once; the list arrives later through mConnectorListener.
	 */
	public boolean load(Context context)
	{
		mListConnector = new DAListDataConnector();
		mListConnector.open(mConnectorListener);
		return true;
	}
		
	ListConnectionHandler mConnectorListener = new ListConnectionHandler() 
	{
		@Override
		public void onProgress(int nCode, Object param) {
		}
		
		@Override
		public void onResult(int nCode, ListConnection connection) 
		{
			if( nCode == ListConnectionHandler.RESULT_SUCCESS )
			{
				mItemList = mListConnector.mItemList;
				if( mItemList.size() > 0 )
				{
					mImageDownload = new ListDownloader();	
					mImageDownload.mFileNamePrefix = "ad";
					mImageDownload.setDefaultPath(Env.getCachePath().getAbsolutePath() + "/");
					mImageDownload.setEventHandler(mListDownloadListener);
				
					// pick one banner based on the current time
					mIndex = System.currentTimeMillis() % mItemList.size();
					// With 3 items and a clock of 1234 ms, 1234 % 3 = 1, so only the second item's
					// image is downloaded.
					DAItem item = mItemList.get((int)mIndex);
					mImageDownload.addItem(item.normal, null, item);
					mImageDownload.start();
				}
			}
		}
	};
	
	ListDownloaderHandler mListDownloadListener = new ListDownloaderHandler() 
	{
		@Override
		public void onResult(int code, ListDownloader.ListDownloadItem item) 
		{
			DAItem daItem = (DAItem) item.mParam;
			// Saving the path is what lets showBanner() choose this item later.
			daItem.pathName = item.mPathName;
			final Bitmap bm = BitmapFactory.decodeFile(daItem.pathName);
			DABanner.this.post(new Runnable() {
				public void run() {
					DABanner.this.setVisibility(VISIBLE);
					mBanner.setImageBitmap(bm);
				}
			});
		}
		
		@Override
		public void onNewItem(ListDownloader.ListDownloadItem item) {
		}
	};

	public void showBanner( )
	{
		// Guards the modulo below against a list size of zero.
		if( mItemList.isEmpty() )
			return;
		long index = System.currentTimeMillis( ) % mItemList.size();
		DAItem item = mItemList.get((int)index);
		// Items whose image was never downloaded are skipped, and the current banner and mIndex
		// stay unchanged.
		if( item.pathName != null )
		{
			mIndex = index;
			mBanner.setImageBitmap(BitmapFactory.decodeFile(item.pathName));
			DABanner.this.setVisibility(VISIBLE);
		}		
	}
}
