/*
 * FrameLayout implementation of PageControl whose lifecycle hooks all do nothing, so a subclass
 * overrides only the hooks it needs. init reports false unless overridden.
 */
package com.sdk.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BasePage extends FrameLayout implements PageControl
{

	public BasePage(Context context) {
		super(context);
	}
	public BasePage(Context context,AttributeSet attr)
	{
		super(context, attr);
	}
	@Override
	public boolean init() {
		return false;
	}
	@Override
	public void backup() {
		
	}
	@Override
	public void resume() {
		
	}
	@Override
	public void pause() {
		
	}
	@Override
	public void finish() {
		
	}
	@Override
	public void activate() {
		
	}
	@Override
	public void deactivate() {
		
	}

}
