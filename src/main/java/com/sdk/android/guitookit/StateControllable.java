/*
 * Lifecycle callbacks that a StateController fans out; onBackKeyPressed returns true when the key
 * is consumed.
 */
package com.sdk.android.guitookit;

public interface StateControllable 
{
	boolean init();
	void onResume();
	void onPause();
	boolean onBackKeyPressed();
	void onDestroy();
	void finish();
}
