package com.sdk.android.lcong.player;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.android.lcong.ScriptDataList;

/**
 * One row per caption of mManager, read live, showing the line for its state (full, blind or
 * half-blind). Row mSelectionIndex is highlighted.
 */
public class PlayerScriptListAdapter extends BaseAdapter {
	// Text sizes in sp for levels 0 Big, 1 Normal, 2 Small and 3 (reader); other levels are ignored.
	static final int[] TEXT_SIZES = { 24, 20, 16, 22 };

	public ScriptDataList mManager = null;
	public int mSelectionIndex = -1;
	int mTextSize = TEXT_SIZES[1];
	int mLinePadding = 10;

	public void setLinePadding(int padding) {
		mLinePadding = padding;
	}

	public void setScriptFontSize(int level) {
		if (level >= 0 && level < TEXT_SIZES.length) {
			mTextSize = TEXT_SIZES[level];
		}
	}

	@Override
	public int getCount() {
		return mManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mManager.mCaptionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView line = (TextView) convertView;
		if (convertView == null) {
			line = new TextView(parent.getContext());
		}
		line.setPadding(mLinePadding, 5, mLinePadding, 5);
		line.setTextSize(mTextSize);
		line.setTextColor(position == mSelectionIndex ? Color.YELLOW : Color.LTGRAY);
		line.setText(mManager.mCaptionList.get(position).getLine());
		return line;
	}
}
