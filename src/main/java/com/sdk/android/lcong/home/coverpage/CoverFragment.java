/*
 * Cover page fragment showing a grid of tiles plus a menu button and a search box. Each of these
 * fields declares click="this", and the fragment itself is the click listener. onCreateView
 * inflates the layout and labels each tile. onClick switches on the view id to open the side menu,
 * the text reader, the chat page or the autocomplete search. The reader and the chat page get the
 * latest article from ArticleListManager through a static field, which is set before their
 * activity starts.
 */
package com.sdk.android.lcong.home.coverpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nhn.android.deview.core.view.DeclareView;
import com.nhn.android.deview.core.view.ViewMapper;
import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.android.lcong.home.autocomplete.AutoCompleteActivity;
import com.sdk.android.ui.reader.ReaderPage;
import com.sdk.android.ui.reader.TextReaderActivity;

public class CoverFragment extends Fragment implements View.OnClickListener {
	
	@DeclareView(id=R.id.openMenu  , click="this")  Button mOpenMenu;
	@DeclareView(id=R.id.openTalkCell,click="this") TileCellView mOpenTalk;
	@DeclareView(id=R.id.wordCell,click="this")     TileCellView mWordCell;
	@DeclareView(id=R.id.newsCell,click="this")     TileCellView mNewsCell;
	@DeclareView(id=R.id.helpMeCell,click="this")    TileCellView mHelpMe;
	@DeclareView(id=R.id.writingCell,click="this")  TileCellView mWritingCell;
	@DeclareView(id=R.id.readingCell,click="this")  TileCellView mReadingCell;
	@DeclareView(id=R.id.dummyGoButton,click="this") View mSearchBox;
	
	ViewPager mViewPager = null;
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View rootView = ViewMapper.inflateLayout(getActivity(), this, R.layout.fragment_coverpage);
		// These calls dereference the annotated fields, so inflateLayout must have filled them by
		// this point; the counts in the titles are fixed text.
		mReadingCell.setTitle("Reading(10)");
		mWordCell.setTitle("Word(5)");
		mNewsCell.setTitle("News(4)");
		mWritingCell.setTitle("Writing(1)");
		mOpenTalk.setTitle("Talking(5)");
		mHelpMe.setTitle("Help(5)");
		return rootView;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch( v.getId() ) {
		case R.id.openMenu :
			((CoverActivity)getActivity()).getResideMenu().openMenu(0);
			break;
		
		case R.id.readingCell :
			ReaderPage.mPlayItem = ArticleListManager.getInstance().getLatestItem();
			Intent i = new Intent( getActivity(), TextReaderActivity.class );
			startActivity( i );
			break;
			
		case R.id.openTalkCell : // CHAT MAIN PAGE 
			// Any exception while fetching the item or starting the chat page is printed and
			// swallowed, leaving the user on the cover page.
			try {
				ChatMainActivity.mPlayItem = ArticleListManager.getInstance().getLatestItem();
				Intent intent = new Intent(getActivity(), ChatMainActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case R.id.dummyGoButton:
			Intent intent = new Intent(getActivity(), AutoCompleteActivity.class);
			startActivity(intent);
			break;
		}	
	}
}
