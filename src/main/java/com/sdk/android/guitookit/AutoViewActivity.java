/*
 * Activity base that fills its own DefineView fields from the content view by reflection and keeps
 * an optional StateController of registered children. setViewMaps goes through findViewById, so it
 * belongs after setContentView. Each field uses its explicit id, or else the id resource named
 * after it. A found view is assigned only when its type fits, and the controller is created on the
 * first addStateControl.
 */
package com.sdk.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AutoViewActivity extends Activity
{
	public boolean mAutoView = true;
	StateController mViewStateController = null;
	
	private static void mappingViews(Object activity)
	{
		if(activity instanceof Activity)
		{
			Activity act = (Activity) activity;
			// getDeclaredFields covers only the runtime class itself, so annotated fields
			// inherited from a superclass are not filled.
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
						// getIdentifier yields 0 when no id resource has this name, and the next
						// check then skips the field.
						id = act.getResources().getIdentifier(fieldName, "id", act.getPackageName());
					}
					if(id!=0)
					{
						View inflatedView = act.findViewById(id);
						if(inflatedView!=null)
						{
							// Requires a view of the field's type. Other found views are only logged.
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
	
	public boolean addStateControl( StateControllable object )
	{
		if(mViewStateController==null)
		{
			mViewStateController = new StateController();
		}
		
		return mViewStateController.add(object);
		
	}
	
	public void removeStateControl( StateControllable object )
	{
		// Requires an earlier addStateControl, which creates the controller.
		mViewStateController.remove(object);
		
	}
}
