/*
 * Hosts a three-page pager: a web-view page with a fixed address on the left, the tiled cover page
 * in the middle and the home card list on the right. onCreateView wires the adapter and opens on
 * the middle page. The adapter builds each page on its first request and caches it in an array, so
 * later requests reuse the same instance.
 */
package com.sdk.android.lcong.home.coverpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.android.lcong.R;
import com.sdk.android.lcong.home.cardview.HomeCardViewFragment;
import com.sdk.tornado.neowebview.NeoWebViewFragment;

public class CoverPagerFragment extends Fragment implements View.OnClickListener {
	
	ViewPager mViewPager = null;
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_coverpager, null);
		
		mViewPager = rootView.findViewById(R.id.mainPager);
		CoverPageAdaper adapter = new CoverPageAdaper(getChildFragmentManager());
		mViewPager.setAdapter( adapter );
		mViewPager.setOffscreenPageLimit(1); // 현재 사용자가 보고 있는 위치 기준으로, 좌우 몇개 페이지를 꽉 채워 놓아줄 지 설정한다.
		// Index 1 is the CoverFragment, so the pager starts in the middle with one page on each
		// side.
		mViewPager.setCurrentItem(1);
		return rootView;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class CoverPageAdaper extends FragmentStatePagerAdapter {
		Fragment mPages[] = new Fragment[3];
		public CoverPageAdaper(FragmentManager fm) {
			super(fm);
		}

		@Override public int getCount() { return 3; }
		@Override 
		public Fragment getItem(int position) {
			Fragment f=null;
			// Positions come from getCount, so only 0 to 2 reach here, and each slot is filled at
			// most once.
			if( mPages[position] != null ) return mPages[position];
			if( position ==1 ) {	f = new CoverFragment(); mPages[position]=f; }
			else if ( position ==2 ) { f = new HomeCardViewFragment(); mPages[position]=f; }
			else if ( position ==0 ) { f = new NeoWebViewFragment(); mPages[position]=f;
				((NeoWebViewFragment)f).url = "https://www.facebook.com/samplepage";
			}
			return f;
		}
		
	}
}
