/*
 * FragmentActivity version of the reflective view base, which also routes the back key to a lazily
 * created StateController. setViewMaps fills annotated fields from the content view, using an
 * explicit id or the id resource named after the field. onKeyDown gives the back key to the
 * controller first and falls through to default handling only when no registered child consumes
 * it.
 */
package com.sdk.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AutoViewFragmentActivity extends FragmentActivity
{
	public boolean mAutoView = true;
	StateController mViewStateController = null;
	
	private static void mappingViews(Object activity)
	{
		if(activity instanceof Activity)
		{
			Activity act = (Activity) activity;
			// Fields are read from the concrete subclass only, and those declared on parent
			// classes are skipped.
			Field[] fields = act.getClass().getDeclaredFields();
			
			for( Field field : fields )
			{
				DefineView viewDef = field.getAnnotation(DefineView.class);
				if(viewDef!=null)
				{	
					int id = viewDef.id();
					if(id == 0)
					{
						String fieldName = field.getName();					
						// A zero result, meaning no id resource of that name, leaves the field
						// unmapped.
						id = act.getResources().getIdentifier(fieldName, "id", act.getPackageName());
					}
					if(id!=0)
					{
						View inflatedView = act.findViewById(id);
						if(inflatedView!=null)
						{
							// Only a view of the field's type is assigned. The log line below runs
							// for every found view, assigned or not.
							if(field.getType().isInstance(inflatedView))
							{
								try
								{
									field.setAccessible(true);
									field.set(activity, inflatedView);
								}
								catch(IllegalArgumentException e)
								{
									e.printStackTrace();
								} 
								catch (IllegalAccessException e) {
									e.printStackTrace();
								}
							}
							Log.i("Inject",new StringBuilder(field.getName()).append(",").append(id).append(",").append(inflatedView).toString());
						}
					}
				}
			}
		}
	}
	
	private static void logMethodTags(Object activity)
	{
		if(activity instanceof Activity)
		{
			Activity act = (Activity) activity;
			Method[] methods = act.getClass().getDeclaredMethods();
			for( Method m : methods )
			{
				DefineView viewDef = m.getAnnotation(DefineView.class);
				if(viewDef!=null)
				{	
					Log.i("Inject",viewDef.tag());
				}
			}
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}
	
	public View onCreateView(Context context,int resourceId)
	{
		
		return null;
	}
	
	public void setViewMaps()
	{
		mappingViews(this);
	}
	
	/**
	 * Creates the controller on first use, so registrants such as StatefulAutoFrameLayout and
	 * onKeyDown share one instance.
	 */
	public StateController getStateController()
	{
		if(mViewStateController==null)
		{
			mViewStateController = new StateController();
		}
		return mViewStateController;
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Before getStateController is first called there is no controller, and the back key
			// goes straight to the platform handling.
			if(mViewStateController!=null)
			{
				// true means a registered child handled the key, so the event is consumed here.
				if(mViewStateController.onBackKeyPressed()==true)
				{
					return true;
				}
			}
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
