/*
 * Cursor adapter for downloads: newView makes a DownloadListItemView and bindView hands it the
 * cursor, so the cast in bindView holds for views this adapter creates.
 */
package com.sdk.android.lcong.mypage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public class DownloadListAdapter extends CursorAdapter {

	public DownloadListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		DownloadListItemView itemView = (DownloadListItemView)view;
		itemView.setCursor(cursor);
		
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new DownloadListItemView(context);
	}
	@Override
	public Object getItem(int position) {
		// Moves the shared cursor and returns column 1, the row's tag string, rather than the row
		// itself.
		getCursor().moveToPosition(position);
		return getCursor().getString(1);
	}		
}
