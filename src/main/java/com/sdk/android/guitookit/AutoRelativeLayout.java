/*
 * RelativeLayout counterpart of the frame base. The view from an onCreateView hook is added at
 * construction. inflateViewMaps delegates inflating, attaching and reflective field mapping to
 * AutoViewMapper and flags that the content is already in place.
 */
package com.sdk.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout 
{
	boolean mViewMap = false;
	
	public AutoRelativeLayout(Context context)
	{
		super(context);
		View main = onCreateView(context);		
		if(!mViewMap)
		{
			if( main!=null )addView(main);
		}
	}
	
	public AutoRelativeLayout(Context context, AttributeSet attr)
	{
		super(context, attr);
		View main = onCreateView(context,attr);
		if(!mViewMap)
		{
			if( main!=null )addView(main);
		}
	}
	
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
		// The flag is set first, because a hook that inflates this way returns a view already
		// attached, and the constructor must then leave it alone.
		mViewMap = true;
		return AutoViewMapper.inflateViewMaps(context, this, resourceId);
	}
	
	public void onDestroy()
	{
		
	}
}
