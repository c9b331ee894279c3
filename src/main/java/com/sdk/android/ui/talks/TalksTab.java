/*
 * Fragment that fills its inflated layout with a web view showing the talks list for item id and
 * title, plus the current user's id.
 */
package com.sdk.android.ui.talks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;
import com.sdk.tornado.neowebview.NeoWebChromeClient;
import com.sdk.tornado.neowebview.NeoWebView;
import com.sdk.tornado.neowebview.NeoWebViewClient;

public class TalksTab extends BaseFragment {

	NeoWebView neoWebView = null;
	
	public String id = "";
	public String title = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.talks_tab, null);
		
		neoWebView = new NeoWebView(getActivity());
		layout.addView(neoWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		neoWebView.setWebViewClient(new NeoWebViewClient());
		
		neoWebView.setWebChromeClient(new NeoWebChromeClient());
		// id and title must be assigned before the view is created; they are appended to the query
		// as given.
		neoWebView.loadUrl("http://talks.example/voanews/jsp/talksList.jsp?itemId="+id+"&title="+title+"&userid="+ProfileManager.getInstance().getUserId());
		
		return layout;
	}

	/**
	 * Only valid after onCreateView, which creates neoWebView.
	 */
	public void writeTalk() {
		neoWebView.loadUrl("http://board.example/test/jsp/writeTalks.htm?itemId="+id);
	}
	
}
