/*
 * Supplies one cell per play item: each cell inflates an image-and-summary layout and shows the
 * item's thumbnail, decoded from its file, with its summary text. getView reuses a recycled cell
 * when one is passed in and only rebinds it to the item at that position. The count is 0 until
 * mPlayList is set.
 */
package com.sdk.android.ui.playlist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.android.lcong.R;

import java.util.Vector;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	public Vector<PlayListItem> mPlayList = null;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return (mPlayList == null) ? 0 : mPlayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PlayListItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast directly, so the attached view must only hand back cells made by
		// this adapter.
		GalleryCellView galleryCellView = (GalleryCellView) convertView;
		if (galleryCellView == null) {
			galleryCellView = new GalleryCellView(parent.getContext());
			galleryCellView.setPlayListItem(mPlayList.get(position));

		} else {
			galleryCellView.setPlayListItem(mPlayList.get(position));
		}
		return galleryCellView;
	}

	class GalleryCellView extends FrameLayout {
		ImageView titleImageView = null;
		TextView summaryTextView = null;

		public GalleryCellView(Context context) {
			super(context);

			View v = inflate(context, R.layout.title_imagecell, null);
			titleImageView = (ImageView) v.findViewById(R.id.titleImageView);
			summaryTextView = (TextView) v.findViewById(R.id.titleSummary);

			// Placeholder text until setPlayListItem sets the summary.
			summaryTextView.setText("...");
			summaryTextView.setTextColor(Color.WHITE);
			summaryTextView.setTextSize(15.67f);
			addView(v);
		}

		public void setPlayListItem(PlayListItem item) {
			// Decodes the thumbnail file on every bind; decodeFile yields null when the file
			// cannot be read, which leaves the image empty.
			titleImageView.setImageBitmap(BitmapFactory.decodeFile(item.getThumbPathName()));

			if (item != null) {
				summaryTextView.setText(item.getSummary());
			}
		}
	}
}
