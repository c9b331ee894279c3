/*
 * Fragment base that inflates a layout and fills annotated fields by reflection. inflateViewMaps
 * inflates the resource without a parent, maps it and marks the mapping done. mappingViews scans
 * the fields declared on the view group's own class. It uses each DefineView id, or else the id
 * resource named after the field, and assigns the found view when its type matches.
 */
package com.sdk.android.guitookit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class AutoFragment extends Fragment 
{
	boolean mViewMap = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	public View inflateViewMaps( 	LayoutInflater inflater,
			   		   		int resourceId )
	{
		View mainView = inflater.inflate(resourceId, null);
		mappingViews(getActivity(), (ViewGroup) mainView );
		mViewMap = true;
		return mainView;
	}
	
	protected static void mappingViews(Object activity,ViewGroup viewgroup)
	{
		// The argument is cast at once, so callers must pass an Activity even when every field has
		// an explicit id.
		Activity act = (Activity) activity;
		for( Field field : viewgroup.getClass().getDeclaredFields() )
		{
			com.nhn.android.guitookit.DefineView viewDef = field.getAnnotation(com.nhn.android.guitookit.DefineView.class);
			if(viewDef!=null)
			{	
				int id = viewDef.id();
				if(id == 0)
				{
					String fieldName = field.getName();					
					id = act.getResources().getIdentifier(fieldName, "id", act.getPackageName());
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
}
