/*
 * FrameLayout base whose constructors ask the onCreateView hooks for a content view and add it.
 * Subclasses either return a view from a hook or call inflateViewMaps. That method inflates a
 * layout, adds it to this layout, fills the DefineView fields by reflection and sets mViewMap.
 */
package com.sdk.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class AutoFrameLayout extends FrameLayout 
{
	boolean mViewMap = false;
	/**
	 * Called from this class's constructor before a subclass's own field initializers have run, so
	 * an override must not depend on those fields.
	 */
	protected View onCreateView(Context context)
	{
		
		return null;
	}
	
	protected View onCreateView(Context context,android.util.AttributeSet attr)
	{
		
		return null;
	}
	
	protected static void mappingViews(Object activity,ViewGroup viewgroup)
	{
		Field[] fields = viewgroup.getClass().getDeclaredFields();
		for( Field field : fields )
		{
			DefineView viewDef = field.getAnnotation(DefineView.class);
			if(viewDef!=null)
			{	
				int id = viewDef.id();
				if(id == 0)
				{
					// the id is not resolved by name here, so such fields stay unmapped
					String fieldName = field.getName();					
				}
				
				if(id!=0)
				{
					View inflatedView = viewgroup.findViewById(id);
					if(inflatedView!=null)
					{		
						if(field.getType().isInstance(inflatedView))
						{
							try
							{
								field.setAccessible(true);
								field.set(viewgroup, inflatedView);
							}
							catch(IllegalArgumentException e)
							{
								e.printStackTrace();
							} 
							catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
	
	public AutoFrameLayout(Context context)
	{
		super(context);
		View main = onCreateView(context);		
		// Only inflateViewMaps sets mViewMap. When a hook inflates through it, the view is already
		// attached and is not added a second time.
		if(!mViewMap)
		{
			if( main!=null )addView(main);
		}
	}
	
	public AutoFrameLayout(Context context, AttributeSet attr)
	{
		super(context, attr);
		View main = onCreateView(context,attr);
		if(!mViewMap)
		{
			if( main!=null )addView(main);
		}
	}
	
	public void setViewMaps()
	{
		mappingViews( getContext(),this);
	}
	
	public View inflateViewMaps( 	Context context,
   		   		int resourceId )
	{
		// The context parameter is ignored; inflation uses this layout's own context.
		View mainView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		addView(mainView);
		mappingViews( getContext(),this);
		
		mViewMap = true;
		
		return mainView;
	}
	
	public void onDestroy()
	{
		
	}
}
