/*
 * A header panel that inflates panel_reader_titleimage in onCreate and, through setData, shows an
 * item's thumbnail decoded from a file path together with its title. ReaderPage adds it as the
 * header of its script list.
 */
package com.sdk.android.ui.reader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.deview.core.lifecycle.CycleBaseLayout;
import com.nhn.android.deview.core.view.DeclareView;
import com.nhn.android.deview.core.view.ViewMapper;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.playlist.PlayListItem;

public class TitleImagePanel extends CycleBaseLayout{
	@DeclareView(id=R.id.titleImageView)
	ImageView mTitleImageView;
	
	@DeclareView(id=R.id.titleText)
	TextView mTitleText;
	public PlayListItem mData;
	
	public TitleImagePanel(Context context) {
		super(context);
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		View view = ViewMapper.inflateLayout(getContext(), this, R.layout.panel_reader_titleimage);
		addView(view);
	}
	
	public void setData(PlayListItem data)
	{
		// Any exception, such as from a null item, is printed and the panel keeps its current
		// contents; decodeFile returns null for an unreadable file, which clears the image.
		try{
			mTitleImageView.setImageBitmap(BitmapFactory.decodeFile(data.getThumbPathName()));
			mTitleText.setText(data.getTitle());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
