/*
 * Shows saved words in a list, one MyWordCellView per cursor row. newView builds a cell and fills
 * it, and bindView refills a recycled cell. Each cell shows cursor columns 2 and 3 as the word and
 * its meaning.
 */
package com.sdk.android.lcong.mypage;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.nhn.android.guitookit.AutoFrameLayout;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.R;

public class MyWordListAdapter extends CursorAdapter {

	public MyWordListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Every view this adapter hands out is made by newView, so the cast holds.
		MyWordCellView v = (MyWordCellView)view;
		v.setData(cursor);
		
	}
	class MyWordCellView extends AutoFrameLayout{
		@DefineView(id = R.id.englishWord)
		TextView mEnglishWord;
		
		@DefineView(id = R.id.meaning)
		TextView mMeaning;

		public MyWordCellView(Context context) {
			super(context);
			View view = LayoutInflater.from(context).inflate(R.layout.mywordcell, null);
			addView(view);
			setDefinedViews();
		}
		
		public void setData(Cursor cursor){
			String word = cursor.getString(2);
			String meaning = cursor.getString(3);
			
			mEnglishWord.setText(word);
			mMeaning.setText(meaning);
			// The tag carries the word, so the list's click handler can read it back from the
			// tapped view.
			setTag(word);
		}
	}
	

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		MyWordCellView view = new MyWordCellView(parent.getContext());
		view.setData(cursor);
		
		return view;
	}
}
