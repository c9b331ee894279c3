/*
 * Binds rows of the chat_message table to list cells, each a MyTalkCell that splits the stored
 * line into speaker and text. The cursor comes from ChatMessageList.getList and is swapped by
 * ChatMainActivity after each new line. Lines from the current user are drawn in white, all others
 * in gray.
 */
package com.sdk.android.lcong.chat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.nhn.android.guitookit.AutoFrameLayout;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;

public class ChatMsgListAdapter extends CursorAdapter {
	
	public ChatMsgListAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	
	public static class MyTalkCell extends AutoFrameLayout {
		/**
		 * Speaker of the bound row, read by ChatMainActivity when a row is tapped; it is set only
		 * when the line has a speaker part.
		 */
		public String mNickname = null;
		TextView talker;
		TextView timestamp;
		TextView line;
		
		/**
		 * Opaque gray used for other speakers and for lines without a speaker.
		 */
		int CHAT_TEXTCOLOR = 0xffb0b0b0;
		
		public MyTalkCell(Context context) {
			super(context);
			ViewGroup yourtalkCell =  (ViewGroup) 
					LayoutInflater.from(context).inflate(R.layout.chat_yourtalk_cell, null);
			addView(yourtalkCell);
			
			talker = (TextView) yourtalkCell.findViewById(R.id.talker);
			timestamp = (TextView) yourtalkCell.findViewById(R.id.dateTime);
			line = (TextView) yourtalkCell.findViewById(R.id.yourTalk);
			
		}

		/**
		 * Splits the line at its first colon, so "alice : hi" gives speaker "alice" and text "hi".
		 * A line with no colon, or one that starts with it, is shown whole with speaker and
		 * timestamp cleared. The speaker must equal ProfileManager's user id exactly to be drawn
		 * white.
		 */
		public void setData(Cursor cursor){
			try {
				String text = cursor.getString(cursor.getColumnIndex("line"));
				String dateTime = cursor.getString(cursor.getColumnIndex("timestamp"));
				int index = text.indexOf(":");
				if(index > 0){
					String talkerText = text.substring(0, index).trim();
					talker.setText(talkerText);
						mNickname = talkerText; 
					String lineText = text.substring(index+1).trim();
					lineText = new String(lineText.getBytes("utf-8"));
					
					
					line.setText(lineText);
					
					int textColor = CHAT_TEXTCOLOR;
					if(talkerText.compareTo(ProfileManager.getInstance().getUserId()) == 0){
						textColor = Color.WHITE;
					}
					
					line.setTextColor(textColor);
					talker.setTextColor(textColor);
					timestamp.setText(dateTime);
				}
				else{
					line.setText(text);
					talker.setText("");
					timestamp.setText("");
					line.setTextColor(CHAT_TEXTCOLOR);
					talker.setTextColor(CHAT_TEXTCOLOR);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MyTalkCell cellView = (MyTalkCell) view;
		cellView.setData(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		// CursorAdapter calls bindView on the same row right after newView, so a new cell gets
		// setData twice.
		MyTalkCell cellView = new MyTalkCell(context);
		cellView.setData(cursor);
		return cellView;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
}
