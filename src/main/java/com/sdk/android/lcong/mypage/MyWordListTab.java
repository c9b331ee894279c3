/*
 * Shows the saved words from WordListManager, speaks a word aloud when its row is tapped, and
 * deletes one word or all of them from a long-press menu. Without a license, the word list is
 * limited through WordListManager and a notice header is put above the rows. A TextToSpeech engine
 * is created in onCreateView and shut down in onDestroy.
 */
package com.sdk.android.lcong.mypage;

import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.billing.Billing;

import java.util.Locale;

public class MyWordListTab extends BaseFragment {
	MyWordListAdapter adapter = null;
	
	boolean purchased = false;
	
	@DefineView(id = R.id.wordListView)
	ListView mWordListView;

	int mSelectedItem = 0;
	String mSelectedItemId = "";
	TextToSpeech mTTS = null;
	boolean mTTSEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	View rootView = createMappedContentView(inflater, R.layout.mywordlist);
       
		// The license is read each time the view is created; both the limit and the header depend
		// on it.
		purchased = Billing.hasLicense();
		
		
		if(!purchased) {
			// limit runs before getList, so the cursor is built after it.
			WordListManager.getInstance().limit();
		}
    	
    	Cursor cursor = WordListManager.getInstance().getList();
		adapter = new MyWordListAdapter(getActivity(), cursor);

		if(!purchased) {
			TextView tv = new TextView(container.getContext());
			tv.setText("The free users can store 3 words.");
			
			// The header is added before setAdapter, which ListView requires before API level 19;
			// it also shifts every row's position by one.
			mWordListView.addHeaderView(tv);
		}

		mWordListView.setAdapter(adapter);
		
		mWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String word = (String)view.getTag();
				if(word != null){
					speakLineByTTS(word);
				}
			}
		});
		
		initTTS();
		
		registerForContextMenu(mWordListView);
		
        return rootView;
    }


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// getItemAtPosition allows for the header offset, so info.position finds the right cursor
		// row.
		Cursor row = (Cursor)mWordListView.getItemAtPosition(info.position);
		// The free users' header has no row and opens no menu.
		if(row == null) return;
		mSelectedItem = info.position;
		// Column 2 holds the word, the same value a cell shows, and the delete below uses it as
		// the key.
		mSelectedItemId = row.getString(2);

		menu.setHeaderTitle("Select ");
		menu.add(0, 0, 0, "Delete this word");
		menu.add(0, 1, 0, "Delete All");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			WordListManager.getInstance().delete(mSelectedItemId);
			// Requerying the existing cursor lets the adapter show the change without making a new
			// cursor.
			adapter.getCursor().requery();
			adapter.notifyDataSetChanged();
			break;
		case 1:
			WordListManager.getInstance().deleteAll();
			adapter.getCursor().requery();
			adapter.notifyDataSetChanged();	
			break;
		}
		return super.onContextItemSelected(item);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		finishTTS();
	}
	
	
	void initTTS()
	{
		// create tts
		mTTS = new TextToSpeech(getActivity().getApplicationContext(), new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
			}
		});
	}
	
	void finishTTS(){
		if(mTTS != null){
			mTTS.shutdown();
		}
	}
	
	void speakLineByTTS(String line){
		if(mTTSEnabled){
			mTTS.setLanguage(Locale.US);
			// QUEUE_ADD plays after anything already being spoken, so quick taps are heard in
			// order.
			mTTS.speak(line, TextToSpeech.QUEUE_ADD, null);
		}
	}
}
