/*
 * Lifecycle contract for a page: setup, state backup, resume and pause, finish, and activation
 * toggling.
 */
package com.sdk.android.control;

public interface PageControl
{
	boolean init();
	
	void backup();
	
	void resume();
	void pause();
	
	void finish();
	
	void activate();
	void deactivate();
}
