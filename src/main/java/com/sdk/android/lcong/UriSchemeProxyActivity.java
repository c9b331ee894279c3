/*
 * Turns an incoming link into the launch of another screen. The link's host picks the target, and
 * its itemId query parameter is forwarded as an extra. The proxy finishes itself after starting
 * the target, so it does not stay on the back stack.
 */
package com.sdk.android.lcong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UriSchemeProxyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null)
		{
			Uri uri = intent.getData();
			if(uri != null)
			{
				String id = uri.getQueryParameter("itemId");
				// The host match ignores case, so openTalk and OPENTALK both open TalksActivity;
				// any host other than openTalk or download falls through to the WEB2APP branch.
				if(uri.getHost().equalsIgnoreCase("openTalk"))
				{
					Intent i = new Intent(getApplicationContext(), TalksActivity.class);
					i.putExtra("itemId", id);
					i.putExtra("title", uri.getQueryParameter("title"));
					startActivity(i);
					finish();
				}
				else if(uri.getHost().equalsIgnoreCase("download"))
				{
					Intent i = new Intent();
		    		i.setAction(android.content.Intent.ACTION_VIEW);
		    		i.putExtra("itemId", id);
		    		i.putExtra("category", 0);
		    		i.putExtra("DOWNLOAD", "DOWNLOAD");
		    		i.setClass(getApplicationContext(), MainHomeActivity.class);
		    		startActivity(i);
		    		finish();
				}
				else
				{
					Intent i = new Intent();
		    		i.setAction(android.content.Intent.ACTION_VIEW);
		    		i.putExtra("itemId", id);
		    		i.putExtra("category", 0);
		    		i.putExtra("NOTI", "WEB2APP");
		    		i.setClass(getApplicationContext(), MainHomeActivity.class);
		    		startActivity(i);
		    		finish();
				}
			}
			else
			{
				// The copy constructor keeps the incoming intent's extras and flags; only the
				// action and the target class are replaced before it is forwarded.
				Intent i = new Intent(intent);
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setClass(getApplicationContext(), MainHomeActivity.class);
	    		startActivity(i);
	    		finish();
			}
		}
	}

}
