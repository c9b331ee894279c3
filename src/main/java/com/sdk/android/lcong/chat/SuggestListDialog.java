/*
 * Shows a dialog listing SuggestSentenceAdapter's fixed sentences. Tapping one stores it in
 * mSentence and dismisses the dialog, and the caller reads mSentence from its dismiss listener.
 */
package com.sdk.android.lcong.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sdk.android.lcong.R;

public class SuggestListDialog extends Dialog{
	ListView mScriptListView;
	/**
	 * Stays null when the dialog is dismissed without a choice.
	 */
	public String mSentence = null;
	
	public SuggestListDialog(Context context) {
		super(context, android.R.style.Animation_Dialog);
		ViewGroup suggestListView = (ViewGroup) View.inflate(context, R.layout.chat_suggest_listview, null);
		setContentView(suggestListView);
		setTitle("Select a sentence to tell");
		ListView listView = (ListView) suggestListView.findViewById(R.id.suggestListView);
		listView.setAdapter(new SuggestSentenceAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSentence = (String) parent.getAdapter().getItem(position);
				dismiss();
			}
		});
	}
}
