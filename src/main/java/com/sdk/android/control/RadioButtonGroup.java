/*
 * Makes a set of views act as a single-choice group through one shared click listener. A click
 * marks the clicked view selected, clears the others, forwards the click to an optional user
 * listener and records the index. setSelect changes the selection from code without calling the
 * user listener.
 */
package com.sdk.android.control;

import android.view.View;

public class RadioButtonGroup
{
	View mButtonList[];
	final View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			for(int i=0;i< mButtonList.length;i++)
			{
				if(mButtonList[i] == v)
				{
					mButtonList[i].setSelected(true);
					if(mUserOnClickListener!=null)
						mUserOnClickListener.onClick(v);
					// The index is stored after the user listener runs, so getSelectedIndex called
					// inside that listener still returns the previous choice.
					mSelectedIndex = i;
				}
				else
				{
					mButtonList[i].setSelected(false);
				}
			}
		}
	};
	
	public void init( View parent,int rid[],View.OnClickListener l )
	{
		mUserOnClickListener = l;
		setButtonList( parent, rid);
	}
	
	/**
	 * Every id must resolve to a view under parent, because the result is used at once to attach
	 * the listener.
	 */
	public void setButtonList(View parent, int rid[])
	{
		mButtonList = new View[rid.length];
	
		for(int i=0;i<rid.length;i++)
		{
			mButtonList[i] = parent.findViewById(rid[i]);
			mButtonList[i].setOnClickListener(mOnClickListener);
		}		
	}
	
	public void setButtonList(View[] buttons)
	{
		mButtonList = new View[buttons.length];
		
		for(int i=0;i<buttons.length;i++)
		{
			mButtonList[i] = buttons[i];
			mButtonList[i].setOnClickListener(mOnClickListener);
		}
	}
	/**
	 * Starts at -1 until a click or setSelect picks a button. A position outside the list
	 * deselects every button but leaves this value as it was.
	 */
	int mSelectedIndex = -1;
	
	public void setSelect( int position )
	{
		for(int i=0;i<mButtonList.length;i++)
		{
			if(i==position)
			{
				mButtonList[i].setSelected(true);
				mSelectedIndex = i;
			}
			else
			{
				mButtonList[i].setSelected(false);
			}
		}
	}	
	
	public int getButtonIndex(View selected)
	{
		for(int i=0;i<mButtonList.length;i++ )
		{
			if(mButtonList[i] == selected)
				return i;
		}
		return -1;
	}
	
	public int getSelectedIndex()
	{
		return mSelectedIndex;
	}
	View.OnClickListener mUserOnClickListener = null;
}
