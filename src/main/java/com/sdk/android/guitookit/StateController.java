/*
 * Composite StateControllable that keeps registered children in insertion order and forwards
 * resume, pause, destroy and back-key events to them. Back-key dispatch stops at the first child
 * that returns true. Destroy notifies every child and then empties the list.
 */
package com.sdk.android.guitookit;

import java.util.LinkedList;
import java.util.List;

public class StateController implements StateControllable
{
	protected List<StateControllable> mViewList = new LinkedList<StateControllable>();
	
	public StateController getController(Object obj)
	{
		if(obj instanceof com.nhn.android.guitookit.AutoFragment)
		{
			
		}
		if(obj instanceof com.nhn.android.guitookit.AutoViewActivity)
		{
			
		}
		return null;
	}
	
	public boolean add(StateControllable obj)
	{
		if(mViewList == null)
		{
			mViewList = new LinkedList<StateControllable>();
		}
		mViewList.add(obj);
		return false;
	}
	
	public void remove(StateControllable obj)
	{
		// Removes only the first equal entry, so an object added twice stays registered once.
		mViewList.remove(obj);
	}
	
	
	@Override
	public boolean init() {
		return false;
	}
	
	
	@Override
	public void onResume() {
		for(StateControllable v : mViewList )
		{
			v.onResume();
		}
	}


	@Override
	public void onPause() {
		for(StateControllable v : mViewList )
		{
			v.onPause();
		}
	}


	@Override
	public void onDestroy() {
		if(mViewList!=null)
		{
			for(StateControllable v : mViewList )
			{
				v.onDestroy();
			}
		}
		
		if(mViewList!=null)
		{
			mViewList.clear();
		}
	}


	@Override
	public void finish() {
		
	}

	@Override
	public boolean onBackKeyPressed() {

		// Children are asked in registration order, so an earlier child can consume the key before
		// later ones see it.
		for(StateControllable v : mViewList )
		{
			if(v.onBackKeyPressed()==true)
				return true;
		}
		return false;
	}
}
