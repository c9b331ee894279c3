/*
 * Fragment base that keeps one loading dialog in a field. Each show call cancels the previous
 * dialog, then builds a new dialog on the fragment's activity.
 */
package com.sdk.android.comm.ui;

import android.app.ProgressDialog;

import com.nhn.android.guitookit.AutoFragment;

public class BaseFragment extends AutoFragment
{
	ProgressDialog mProgressDialog = null;
	
	public void showProgressDialog()
	{
		try
		{
			hideProgressDialog();
			// Any exception while building the dialog is printed here, while the message overload
			// below drops it silently.
			mProgressDialog = ProgressDialog.show(getActivity(),"", "Loading contents...",true,true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showProgressDialog(String message)
	{
		try
		{
			hideProgressDialog();
			mProgressDialog = ProgressDialog.show(getActivity(),"", message,true,true);
		}
		catch(Exception e)
		{
		}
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
