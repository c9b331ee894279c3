/*
 * Draws one play list row from the play_list_item layout. setData fills the title, play time,
 * release date and any bitmap already cached on the item. setImage decodes the thumbnail file or
 * shows the noimage placeholder.
 */
package com.sdk.android.ui.playlist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.guitookit.AutoFrameLayout;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.R;

public class PlayListItemView extends AutoFrameLayout {
		
	public PlayListItemView(Context context) {
		super(context);
		init(context);
	}
	
	void init(Context context){
		View cellView = inflate(context, R.layout.play_list_item, null);	
		addView(cellView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Binding runs after the cell is added, so the annotated views are found inside it.
		setDefinedViews();
	}
	
	@DefineView(id = R.id.thumbImage)
	public ImageView mThumbImageView;
	
	@DefineView(id = R.id.title)
	protected TextView mTitle;
	
	@DefineView(id = R.id.runningTime)
	protected TextView mPlayTime;
	
	@DefineView(id = R.id.releaseDate)
	protected TextView mReleaseDate;

	public PlayListItem mListItem = null;
	public void  setData(PlayListItem item){
		mTitle.setText(item.getTitle());
		mTitle.invalidate();
		// Empty values leave the label untouched, so a reused cell keeps the previous row's text
		// there.
		if(item.getPlayTime().length() > 0){
			mPlayTime.setText(item.getPlayTime());
			mPlayTime.invalidate();
		}
		if(item.getReleaseDate().length() > 0){
			mReleaseDate.setText(item.getReleaseDate());
			mReleaseDate.invalidate();
		}
		// Only a cached bitmap is shown here; otherwise the previous image stays until setImage or
		// the decode task replaces it.
		if(item.mCache != null){
			mThumbImageView.setVisibility(View.VISIBLE);
			mThumbImageView.setImageBitmap(item.mCache);
			mThumbImageView.invalidate();
		}
		// ImageDecodeTask reads this to find the file to decode and the item to cache the bitmap
		// on.
		mListItem = item;
	}

    /**
     * A null item or an item with no downloaded file shows the placeholder. Otherwise the file is
     * decoded on the calling thread each time, and the bitmap is not stored in mCache.
     */
    public void setImage(PlayListItem item){
    	if(item == null){
			mThumbImageView.setImageResource(R.drawable.noimage);
    	}
    	else{
			mThumbImageView.setVisibility(View.VISIBLE);
			if(item.getThumbPathName() != null){
				mThumbImageView.setImageBitmap(BitmapFactory.decodeFile(item.getThumbPathName()));
			}
			else{
				mThumbImageView.setImageResource(R.drawable.noimage);
			}
    	}
    }

	
}
