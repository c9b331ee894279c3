/*
 * Hosts three sub-tabs of the personal page (the word list, downloads and bookmarks) inside
 * R.id.mySubTabBody. A RadioButtonGroup over the three image buttons swaps the child fragment on
 * each click. onCreateView also shows a first child chosen from the "tab" argument.
 */
package com.sdk.android.lcong.mypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.control.RadioButtonGroup;
import com.sdk.android.lcong.R;

public class MyPageTab extends BaseFragment {

	@DefineView(id = R.id.mysubTabButton1)
	ImageButton	mTabButton1;
	
	@DefineView(id = R.id.mysubTabButton2)
	ImageButton	mTabButton2;
	
	@DefineView(id = R.id.mysubTabButton3)
	ImageButton	mTabButton3;
	
	/**
	 * Ids of the three sub-tab buttons, in the order handed to the RadioButtonGroup: the word
	 * list, downloads, then bookmarks, as the click switch shows.
	 */
	static final int[] GNB_BUTTONS = new int[] {
        R.id.mysubTabButton1, R.id.mysubTabButton2, R.id.mysubTabButton3
	};
	
	RadioButtonGroup mGNBButtons = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(R.layout.mypage_tab, null);
		super.setDefinedViews(rootView);
		
		mGNBButtons = new RadioButtonGroup();
		mGNBButtons.init(rootView, GNB_BUTTONS, new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The child fragment manager nests the sub-tabs in this fragment rather than in
				// the activity.
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment f = null;
				switch(v.getId())
				{
					case R.id.mysubTabButton1:
						f = new MyWordListTab();
						break;
					case R.id.mysubTabButton2:
						f = new DownloadTab();
						break;
					case R.id.mysubTabButton3:
						f = new BookmarkListTab();
						break;
				}
				// replace removes whichever child was in the body, so one sub-tab fills the body
				// at a time.
				ft.replace(R.id.mySubTabBody, f);
				ft.commit();
				
			}
		});
		// The sub-tab given by the "tab" argument (default 0, the word list) starts selected, and
		// the list it stands for is shown to match.
		int tab = getArguments() == null ? 0 : getArguments().getInt("tab");
		mGNBButtons.setSelect(tab);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.mySubTabBody, tab == 1 ? new DownloadTab() : new MyWordListTab());
        ft.commit();
		
        return rootView;
    }

}
