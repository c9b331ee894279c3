/*
 * Fragment tab that lists saved words: it maps the word-list layout, takes a cursor from
 * WordListManager and binds it to the list through MyWordListAdapter.
 */
package com.sdk.android.lcong.mypage;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.lcong.R;

public class BookmarkListTab extends BaseFragment {

	@DefineView(id=R.id.wordListView) ListView mWordListView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = createMappedContentView(inflater, R.layout.mywordlist);
		
		Cursor c = WordListManager.getInstance().getList();
		MyWordListAdapter adapter = new MyWordListAdapter(getActivity(), c);
		// mWordListView is filled by createMappedContentView, so this line must follow that call.
		mWordListView.setAdapter(adapter);
		return rootView;
	}
}
