/*
 * Frame layout base that registers itself with its host's StateController. It does so when its
 * class reports a StateControl annotation and its context is an AutoViewFragmentActivity. Its
 * lifecycle callbacks do nothing, leaving subclasses to override them.
 */
package com.sdk.android.guitookit;

import android.content.Context;
import android.util.Log;

import com.nhn.android.baseapi.annotation.StateControl;

public class StatefulAutoFrameLayout extends com.nhn.android.guitookit.AutoFrameLayout implements StateControllable
{

	public StatefulAutoFrameLayout(Context context) {
		super(context);
		// Runs after AutoFrameLayout's constructor, so the content view from the hooks exists
		// before registration.
		setState(context);
	}
	
	protected void setState( Context context )
	{
		Class<?> clazz = getClass();
		StateControl control = clazz.getAnnotation(StateControl.class);
		if(control!=null)
		{
			String value = control.name();
			
			if(context instanceof AutoViewFragmentActivity)
			{
				((AutoViewFragmentActivity)context).getStateController().add(this);
			}
			Log.d("Auto","StateControl " + value);
		}
	}

	@Override
	public boolean init() {
		return false;
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public boolean onBackKeyPressed() {

		return false;
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void finish() {
		
	}

}
