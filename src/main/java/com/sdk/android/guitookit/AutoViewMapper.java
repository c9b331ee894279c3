/*
 * Shared reflection helper for the layout bases. inflateViewMaps inflates a resource, attaches it
 * to the given view group and then maps it. mappingViews gives each DefineView field declared on
 * the view group's class the child view with that id, or with the id resource named after the
 * field. Unlike the other mappers, it sets the field without a type check and logs any failure.
 */
package com.sdk.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class AutoViewMapper 
{
	public interface ViewCtor
	{
		public View onCreateView(Context context);
		public View onCreateView(Context context,AttributeSet attr);
	};
	
	protected static void mappingViews(Object activity,ViewGroup viewgroup)
	{
		for( Field field : viewgroup.getClass().getDeclaredFields() )
		{
			com.nhn.android.guitookit.DefineView viewDef = field.getAnnotation(com.nhn.android.guitookit.DefineView.class);
			if(viewDef!=null)
			{	
				int id = viewDef.id();
				if(id == 0)
				{
					// The context is cast to Activity only for name lookups, so any field without
					// an explicit id needs an Activity context.
					Activity act = (Activity) activity;

					String fieldName = field.getName();					
					id = act.getResources().getIdentifier(fieldName, "id", act.getPackageName());
				}
				
				if(id!=0)
				{
					View inflatedView = viewgroup.findViewById(id);
					if(inflatedView!=null)
					{			
						try
						{
							field.setAccessible(true);
							field.set(viewgroup, inflatedView);
						}
						catch(Exception e)
						{
							Log.e("Inject",new StringBuilder(field.getName()).append(",").append(id).append(",").append(inflatedView).toString());
						} 
						
						
					}
				}
			}
		}
	}
	
	public static View inflateViewMaps( 	Context context,
	   		 		ViewGroup viewGroup,
   		   		int resourceId )
	{
		View mainView = LayoutInflater.from(context).inflate(resourceId, null);
		// Attached before mapping so that viewGroup.findViewById can find the new views.
		viewGroup.addView(mainView);
		mappingViews( context,viewGroup);
		return mainView;
	}
}
