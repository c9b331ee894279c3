package com.nhn.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class AutoFrameLayout extends FrameLayout {
    /**
     * Assigns views found in rootView to the @DefineView fields of objField.
     * A field whose id is 0 is looked up by its own name; only views that are
     * instances of the field's type are assigned.
     */
    public static void mappingViews(Object activity, ViewGroup rootView, Object objField)
    {
    	if (!(activity instanceof Activity) ) return;
		Activity act = (Activity)activity;
    	Class<?> cls = objField.getClass();
    	Field[] fields = cls.getDeclaredFields();
    	for(Field field: fields){
	    	DefineView viewDef = field.getAnnotation(DefineView.class); 
	    	if (viewDef != null){
	    		int id = viewDef.id();
	    		if (id == 0) {
	    			String name = field.getName();
	    			id = act.getResources().getIdentifier(name, "id", act.getPackageName());
	    		}
	    		if (id == 0 ) continue;
				View view = rootView.findViewById(id);
	    		if ( view == null) continue; 
		    	if (!field.getType().isInstance(view)) continue;
				try {
					field.setAccessible(true);
					field.set(objField, view);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
	    	}
    	}
    	return;
    }
	public AutoFrameLayout(Context context) {
		super(context);
	}
	public void setDefinedViews(){
		mappingViews(this.getContext(), this, this);
	}
}
