/*
 * Activity base that paints the window's decor view black when created and holds at most one
 * loading dialog. showProgressDialog replaces any current dialog with a cancelable, indeterminate
 * one, and hideProgressDialog cancels it.
 */
package com.sdk.android.comm.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity
{
	ProgressDialog mProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().getDecorView().setBackgroundColor(Color.BLACK);
	}
	
	public void showProgressDialog()
	{
		// Cancels the previous dialog first, so the field never loses a dialog that is still on
		// screen.
		hideProgressDialog();
		mProgressDialog = ProgressDialog.show(this,"", "Loading contents...",true,true);
	}
	
	public void hideProgressDialog()
	{
		if(mProgressDialog!=null)
		{
			mProgressDialog.cancel();
			mProgressDialog= null;
		}
	}

}
