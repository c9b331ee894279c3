/*
 * Supplies a fixed list of fifteen English phrases as plain TextView rows for the suggestion list,
 * and each item is the phrase string itself.
 */
package com.sdk.android.lcong.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SuggestSentenceAdapter extends BaseAdapter{
	String[] SENTENCES = {
			"Good morning",
			"Good afternoon",
			"Good evening",
			"Nice to meet you",
			"Where are you from?",
			"What's up?",
			"Long time no see",
			"Nothing special",
			"How many are there in your family?",
			"Where do you live?",
			"Where were you born?",
			"Do you get it?",
			"No kidding",
			"Get to the point,please",
			"That's right."
	};
	
	@Override
	public int getCount() {
		return SENTENCES.length;
	}

	@Override
	public Object getItem(int position) {
		return SENTENCES[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; padding is set only when a new TextView is made.
		TextView sentence = (TextView) convertView;
		if(convertView == null){
			sentence = new TextView(parent.getContext());
			sentence.setPadding(30, 5, 30, 5);
		}
		sentence.setText(SENTENCES[position]);
		return sentence;
	}
	
}
