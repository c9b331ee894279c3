/*
 * LinearLayout counterpart of the frame base. Constructors add the view returned by an
 * onCreateView hook. inflateViewMaps hands inflating, attaching and field mapping to
 * AutoViewMapper and sets mViewMap, so the constructor skips a second add.
 */
package com.sdk.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout 
{
	boolean mViewMap = false;
	
	public AutoLinearLayout(Context context)
	{
		super(context);
		View main = onCreateView(context);		
		if(!mViewMap)
		{
			if( main!=null )addView(main);
		}
	}
	
	public AutoLinearLayout(Context context, AttributeSet attr)
	{
		super(context, attr);
		View main = onCreateView(context,attr);
		if(!mViewMap)
		{
			if( main!=null )addView(main);
		}
	}
	
	/**
	 * Runs during construction, before subclass fields are initialized.
	 */
	public View onCreateView(Context context)
	{
		
		return null;
	}
	
	public View onCreateView(Context context,android.util.AttributeSet attr)
	{
		
		return null;
	}
	
	
	public void setViewMaps()
	{
		AutoViewMapper.mappingViews( getContext(),this);
	}
	
	public View inflateViewMaps( 	Context context,
   		   		int resourceId )
	{
		mViewMap = true;
		return AutoViewMapper.inflateViewMaps(context, this, resourceId);
	}
	
	public void onDestroy()
	{
		
	}
}
