/*
 * Runs a chat room screen that polls a server and shows its lines in a list, with optional speech
 * for new lines. While the activity is resumed, requestUpdate fetches lines newer than the highest
 * stored sequence. parse stores them in ChatMessageList and refreshes the list, and setUpdateAt
 * schedules the next fetch three seconds later through mHandler. sendMessage posts the user's text
 * and then triggers an immediate fetch. Side controls toggle speech, open settings, append
 * suggested sentences, and show a caption list for mPlayItem whose lines can be copied into the
 * input.
 */
package com.sdk.android.lcong.chat;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.guitookit.AutoViewActivity;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.Preferences;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.lcong.SettingsActivity;
import com.sdk.android.lcong.chat.ChatMsgListAdapter.MyTalkCell;
import com.sdk.android.lcong.player.PlayerScriptListAdapter;
import com.sdk.android.ui.playlist.PlayListItem;
import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMainActivity extends AutoViewActivity {
	
	@DefineView(id=R.id.setupButton) 		ImageButton mSetupButton;
	@DefineView(id=R.id.showTextButton)		ImageButton mShowScriptButton;
	@DefineView(id=R.id.speakButton) 		ImageButton mSpeakButton;
	@DefineView(id=R.id.downloadButton) 	ImageButton mDownloadButton;
	@DefineView(id=R.id.chatInput) 			EditText	mChatInput;
	@DefineView(id=R.id.sendButton) 		Button		mSendButton;
	@DefineView(id=R.id.suggestButton) 		Button		mSuggestButton;
	@DefineView(id=R.id.messageListView) 	ListView	mMessageListView;
	ListView mScriptListView;

	ChatMsgListAdapter mAdapter = null;
	Handler mHandler = null;
	
	TextToSpeech 				mTTS = null;
	/**
	 * Loaded from Preferences in onCreate. When false, speakLineByTTS and queueLineByTTS do
	 * nothing and the speak button shows as selected.
	 */
	boolean						mTTSEnabled = true;
	/**
	 * Highest sequence already handed to speech. parse compares it with mChatList.mLastSequence so
	 * each newer line is queued once, and lines at or below it are stored without speaking.
	 */
	int 						mLastSequence = 0;

	/**
	 * MSG_UPDATE is the only code mMessageCallback acts on; it triggers the next poll.
	 */
	static final int	MSG_UPDATE	 				= 0;
	static final int	MSG_SEND 					= 1;
	PlayerScriptListAdapter		mScriptListViewAdapter = null;
	ChatMessageList 			mChatList = null;

	/**
	 * Supplies the caption path and title for the script popup; while it is null the script button
	 * opens nothing.
	 */
	public static PlayListItem mPlayItem	= null;  
	TextView.OnEditorActionListener		mChatEditorActionListener	= new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			return false;
		}
	};
	/**
	 * Non-null exactly while the script popup is open; the script button uses it as its toggle
	 * state.
	 */
	PopupWindow mScriptShowWindow = null;
	ScriptDataList		mCaptionManager = null;
	
	/**
	 * Returns true only when the popup was opened, so the caller can mark the button selected. A
	 * caption path that is null or the text "null" shows a toast and returns false. Captions load
	 * asynchronously, and onParsed refreshes the adapter on the UI thread when they arrive.
	 */
	boolean showScriptWindow(){
		if(mPlayItem == null){
			return false;
		}
		if(mPlayItem.getCaptionPath() == null || mPlayItem.getCaptionPath().equals("null")){
			Toast.makeText(this, "No Caption", Toast.LENGTH_SHORT).show();
			return false;
		}
		mCaptionManager = new ScriptDataList();
		mCaptionManager.makeCaptionListFromURL(mPlayItem.getCaptionPath(), new ScriptDataList.OnScriptDataListener() {
			@Override
			public void onParsed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mScriptListViewAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup popupLayout = (ViewGroup) inflater.inflate(R.layout.script_popup_window, null);
		mScriptShowWindow = new PopupWindow(this);	
		mScriptShowWindow.setContentView(popupLayout);
		mScriptShowWindow.setWidth(LayoutParams.MATCH_PARENT);
		mScriptShowWindow.setHeight(300);
		mScriptListView = (ListView) popupLayout.findViewById(R.id.scriptListView);
		mScriptListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Replaces whatever was typed with the tapped caption line.
				mChatInput.setText(mCaptionManager.mCaptionList.get(position).mText);
			}
		});
		TextView scriptTitleView = (TextView) popupLayout.findViewById(R.id.scriptTitle);
		scriptTitleView.setText(mPlayItem.getTitle());
		
		mScriptListViewAdapter = new PlayerScriptListAdapter();
		// The adapter reads its rows from the same ScriptDataList that is filling in the
		// background.
		mScriptListViewAdapter.mManager = mCaptionManager; 
		mScriptListView.setAdapter(mScriptListViewAdapter);
		mScriptListView.setDividerHeight(0);
		mScriptShowWindow.showAsDropDown(mShowScriptButton);
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		
		mTTSEnabled = Preferences.getInstance().isTTSOn(this);
		mChatList = new ChatMessageList(this);
		mChatList.insertMessage(" ");
		
		Cursor c = mChatList.getList();
		if(c != null){
			if(c.getCount() > 0){
				Log.d("TEST", "TEST");
			}
		}
		// The adapter starts on the current table contents; parse swaps in a fresh cursor after
		// each stored line.
		mAdapter = new ChatMsgListAdapter(this, c);
		mMessageListView.setAdapter(mAdapter);
		mMessageListView.setFadingEdgeLength(0);
		mMessageListView.setDividerHeight(0);
		mMessageListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are MyTalkCell views, so the tapped speaker's nickname is appended with a
				// comma to address them, e.g. "alice,".
				MyTalkCell cellView = (MyTalkCell) view;
				Editable editable = mChatInput.getText();
				editable.append(cellView.mNickname+",");
				mChatInput.requestFocus();
			}
		});
		
		// Created on the main thread, so delayed MSG_UPDATE messages run requestUpdate there.
		mHandler = new Handler(mMessageCallback);
		mSendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whitespace-only input is not sent. The field is cleared once a send is started,
				// before the server answers.
				String message = mChatInput.getText().toString().trim();
				if(message.length() > 0){
					sendMessage(message);
					mChatInput.setText("");
				}
			}
		});
		
		mShowScriptButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mScriptShowWindow == null){
					boolean result = showScriptWindow();
					v.setSelected(result);
				}
				else{
					// Closing also drops the caption list, so the next open reloads it from the
					// caption path.
					mScriptShowWindow.dismiss();
					mScriptShowWindow = null;
					mCaptionManager = null;
					v.setSelected(false);
				}
			}
		});
		mSpeakButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's selected state is the inverse of mTTSEnabled, so selected means
				// muted. Turning speech off shuts the engine down, and turning it on builds a new
				// one; the choice is saved to Preferences.
				if(mTTSEnabled){
					mTTSEnabled = false;
					v.setSelected(!mTTSEnabled);
					finishTTS();
				}
				else{
					mTTSEnabled = true;
					v.setSelected(!mTTSEnabled);
					initTTS();
				}
				Preferences.getInstance().setTTS(mTTSEnabled);
			}
		});
		
		mSpeakButton.setSelected(!mTTSEnabled);
		
		mSetupButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1000 is matched in onActivityResult.
				startActivityForResult(new Intent(ChatMainActivity.this, SettingsActivity.class), 1000);
			}
		});
		
		// Built but never installed on the input field
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Pattern pattern = Pattern
						.compile("^[a-zA-Z0-9\\x20-\\x3F]+$");

				if(source.charAt(0) == '\n') {
					String message = mChatInput.getText().toString().trim();
					if(message.length() > 0){
						sendMessage(message);
						mChatInput.setText("");
					}
					return "";
				}
				
				if (!pattern.matcher(source).matches()) { 
                    return ""; 
                } 
				
                return null; 
			}
		};
		
		mChatInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean processed = false;
				// Only the key-down of Enter or Search sends, and returning true consumes it so no
				// newline reaches the field. Every other key falls through to default handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					switch(keyCode){
					case KeyEvent.KEYCODE_SEARCH:
					case KeyEvent.KEYCODE_ENTER:
						String message = mChatInput.getText().toString().trim();
						if(message.length() > 0){
							sendMessage(message);
							mChatInput.setText("");
						}
						processed = true;
						break;
					}
				}
				return processed;
			}
		});
		mChatInput.clearFocus();
		mSuggestButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ViewGroup suggestListView = (ViewGroup) View.inflate(ChatMainActivity.this, R.layout.chat_suggest_listview, null);
				mSuggestPopupWindow = new PopupWindow(suggestListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);


				ListView listView = (ListView) suggestListView.findViewById(R.id.suggestListView);
				listView.setAdapter(new SuggestSentenceAdapter());
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						mChatInput.setText(mChatInput.getText().toString()+parent.getItemAtPosition(position));
						if(mSuggestPopupWindow != null){
							mSuggestPopupWindow.dismiss();
							mSuggestPopupWindow = null;
						}
					}
				});
				
				mSuggestPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				
				// The dialog sets mSentence when a row is tapped. The dismiss listener appends it
				// to the input, and nothing is added when the dialog closes without a choice.
				SuggestListDialog dialog = new SuggestListDialog(v.getContext());
				dialog.show();
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(((SuggestListDialog) dialog).mSentence != null){
							Editable editable = mChatInput.getText();
							editable.append(((SuggestListDialog) dialog).mSentence);
						}
					}
				});
			}
		});
		
		Toast.makeText(this, "Korean is not working in this room. Let's talk in English.", Toast.LENGTH_LONG).show();
		// The engine is built even when speech is off; each speak call still checks mTTSEnabled.
		initTTS();
	}
	
	void initTTS(){
		// Uses the application context; the init status is ignored.
		mTTS = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		});
	}
	
	/**
	 * Shuts the engine down but keeps the reference, so initTTS must run again before speech
	 * works.
	 */
	void finishTTS(){
		if(mTTS != null){
			mTTS.shutdown();
		}
	}
	
	Handler.Callback mMessageCallback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case MSG_UPDATE: {
				// mFinished keeps a message that still arrives after onDestroy from starting a new
				// fetch.
				if(!mFinished){
					requestUpdate();
				}
				break;
			}
			}
			
			return false;
		}
	};
	
	/**
	 * Removing any pending MSG_UPDATE first keeps at most one poll scheduled, even when a send and
	 * the polling chain both trigger fetches. While paused it schedules nothing, and onResume
	 * restarts the chain with a direct requestUpdate.
	 */
	public void setUpdateAt(){
		mHandler.removeMessages(MSG_UPDATE);
		if(!mResumed){
			return;
		}
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE;
		mHandler.sendMessageDelayed(msg, 3000);
	}
	
	/**
	 * Expects a "msg" array of URL-encoded strings and an integer "count". If either key is
	 * missing, a JSONException is logged. Each element is decoded as UTF-8, keeps its raw text if
	 * decoding fails, is skipped if empty, and is then stored. Elements before a failing one stay
	 * stored.
	 */
	void parse(JSONObject root){
		try {
			int count = root.getInt("count");
			JSONArray array = root.getJSONArray("msg");
			for(int i = 0;i < array.length();i++){
				String msg = array.get(i).toString();
				try {
					msg = URLDecoder.decode(msg, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("MSG", msg);
				if(msg.length() == 0){
					continue;
				}
				String line = mChatList.insertMessage(msg);
				if(mChatList.mLastSequence > mLastSequence){
					mLastSequence = mChatList.mLastSequence;
					queueLineByTTS(line);
				}
				
				// The list is re-queried after every line and scrolled to the last row, so the
				// view follows new messages.
				mAdapter.changeCursor(mChatList.getList());
				mAdapter.notifyDataSetChanged();
				mMessageListView.setSelection(mAdapter.getCount()-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void requestUpdate(){
		try {
			// lseq asks the server only for lines after the highest sequence stored locally.
			int lseq = mChatList.mLastSequence;
			 
			String urlString = "http://chatserver.example/test/jsp/chat/displayMessageDb2.jsp?lseq="+lseq+"&rm=0&hour=24";
			AsyncHttpGet request = new AsyncHttpGet(urlString);
				AsyncHttpClient.JSONObjectCallback cb = new AsyncHttpClient.JSONObjectCallback()
				{
					@Override
					public void onCompleted(Exception e, AsyncHttpResponse response, final JSONObject result)
					{
						// A failed request skips parsing but still reschedules, so polling
						// continues through network errors.
						if(e == null){
							parse(result);
						}
						setUpdateAt();
					}
				};
				AsyncHttpClient.execute(request, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendMessage(String text){
		try {
			// The user id and text are joined as "id : text", the speaker-colon form that
			// MyTalkCell splits when showing rows, then URL-encoded into the query.
			String message = URLEncoder.encode(ProfileManager.getInstance().getUserId() +" : "+text, "UTF-8");
			AsyncHttpGet request = new AsyncHttpGet("http://chatserver.example/test/jsp/chat/writeMessageDb.jsp?msg="+message);
				AsyncHttpClient.JSONObjectCallback cb = new AsyncHttpClient.JSONObjectCallback()
				{
					@Override
					public void onCompleted(Exception e, AsyncHttpResponse response, final JSONObject result)
					{
						// A successful write fetches right away, so the user's own line appears
						// without waiting for the next poll. A failed write is not retried.
						if(e == null){
							requestUpdate();
						}
					}
				};
				AsyncHttpClient.execute(request, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * QUEUE_FLUSH cuts off anything being spoken and says this line at once.
	 */
	void speakLineByTTS(String line){
		if(mTTSEnabled){
			mTTS.setLanguage(Locale.US);
			mTTS.speak(line, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
	/**
	 * QUEUE_ADD appends after speech in progress, so several new lines from one parse play in
	 * order.
	 */
	void queueLineByTTS(String line){
		if(mTTSEnabled){
			mTTS.setLanguage(Locale.US);
			mTTS.speak(line, TextToSpeech.QUEUE_ADD, null);
		}
	}
	public void addMessage(String text){
	}
	
	public void join(){
	}
	public void leave(){
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// mResumed must be set before requestUpdate, because the fetch's completion calls
		// setUpdateAt, which schedules only while resumed.
		mResumed = true;
		requestUpdate();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending poll. A fetch already in flight still completes, but its setUpdateAt
		// sees mResumed false and schedules nothing.
		mResumed = false;
		mHandler.removeMessages(MSG_UPDATE);
	}

	@Override
	protected void onDestroy() {
		finishTTS();
		mHandler.removeMessages(MSG_UPDATE);
		super.onDestroy();
		// Read by mMessageCallback to ignore any update message that still arrives.
		mFinished = true;
	}
	
	boolean		mFinished = false;
	boolean		mResumed = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1000){
			// Runs for any result code, including a cancelled settings screen.
			ProfileManager.getInstance().requestContract(this);
		}
	}
	
	
	PopupWindow mSuggestPopupWindow = null;
	@Override
	public void onBackPressed() {
		// Back first clears a held suggestion popup, and only otherwise leaves the activity.
		if(mSuggestPopupWindow != null){
			mSuggestPopupWindow.dismiss();
			mSuggestPopupWindow = null;
		}
		else{
			super.onBackPressed();
		}
	}
}
