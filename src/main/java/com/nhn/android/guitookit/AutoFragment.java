/*
 * Base fragment that inflates a layout and fills its @DefineView fields from that view tree
 * through AutoFrameLayout.mappingViews.
 */
package com.nhn.android.guitookit;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AutoFragment extends Fragment{

	public AutoFragment() {
		super();
	}
	
	/**
	 * Nothing is mapped while the fragment has no Activity, because mappingViews returns early for
	 * a non-Activity first argument.
	 */
	public void setDefinedViews(View rootView){
		AutoFrameLayout.mappingViews(getActivity(), (ViewGroup) rootView, this);
	}
	public View createMappedContentView(LayoutInflater inflater, int layoutId){
		View rootView = inflater.inflate(layoutId, null);
		setDefinedViews(rootView);
		return rootView;
	}

}
