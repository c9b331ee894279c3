/*
 * One row of the download list: init inflates the row layout into this frame, and setCursor copies
 * the title, tag, play time and release date from the current cursor row. The thumbnail is decoded
 * from an image-cache path built from the row's thumbnail source, and only when that file exists.
 */
package com.sdk.android.lcong.mypage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.guitookit.AutoFrameLayout;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.tornado.apptoolkit.ListDownloader;

import java.io.File;

public class DownloadListItemView extends AutoFrameLayout {

	@DefineView(id=R.id.downloadTile) TextView mTitle;
	@DefineView(id=R.id.runningTime)  protected TextView  mPlayTime;
	@DefineView(id=R.id.releaseDate)  protected TextView  mReleaseDate;
	@DefineView(id=R.id.thumbImage)   public ImageView    mThumbImageView;
	
	public DownloadListItemView(Context context) {
		super(context);
		init(context);
	}
	
	 void init(Context context) {
		View rootView = inflate(context, R.layout.download_list_item, null);
		mTitle = rootView.findViewById(R.id.title);
		// The row fills the parent's width and wraps its content height.
		addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		super.setDefinedViews();
	}

	void setCursor(Cursor c) {
		// Columns are read by position: 1 tag, 2 title, 4 thumbnail source, 6 play time, 11
		// release date; the cursor must keep this order.
		String title = c.getString(2);
		c.getInt(8);
		
		mTitle.setText(title);
		setTag(c.getString(1));
		mPlayTime.setText(c.getString(6));
		mReleaseDate.setText(c.getString(11));
		mThumbImageView.setVisibility(View.VISIBLE);
		// ListDownloader builds the cached file name from the source column, the image cache
		// folder and the "thumb" argument.
		String path = ListDownloader.getFilePathName(c.getString(4), SettingsActivity.PATH_IMAGE_CACHE, "thumb");
		// When the file is missing, no bitmap is set on the thumbnail view.
		if(new File(path).exists()) {
			mThumbImageView.setImageBitmap(BitmapFactory.decodeFile(path));
			mThumbImageView.invalidate();
		}
	}
}
