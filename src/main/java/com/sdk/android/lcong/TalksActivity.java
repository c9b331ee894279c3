/*
 * Shows the talks for one item. It places a TalksTab fragment, given the item id and title from
 * the launching intent, into the body view. The write button is forwarded to that fragment's
 * writeTalk.
 */
package com.sdk.android.lcong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sdk.android.comm.ui.TitleBarBaseActivity;
import com.sdk.android.ui.talks.TalksTab;

public class TalksActivity extends TitleBarBaseActivity {

	TalksTab mainTab = null; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		mainTab = new TalksTab();
		// Missing extras leave id and title null in the fragment.
		mainTab.id = intent.getStringExtra("itemId");
		mainTab.title = intent.getStringExtra("title");
		
		ft.replace(R.id.bodyView, mainTab);

		ft.commit();
		
		findViewById(R.id.writeTalkButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainTab.writeTalk();
				
			}
		});
		
		mTitleTextView.setText( "Talks ");
		
	}
}
