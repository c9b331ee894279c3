/*
 * A title-less activity that shows the speaking_main layout and places a new SpeakingTab fragment
 * in its bodyView container. requestWindowFeature comes before super.onCreate and setContentView
 * because window features must be requested before content is added.
 */
package com.sdk.android.ui.speaking;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.sdk.android.lcong.R;

public class SpeakingActivity extends FragmentActivity {
    SpeakingTab mainTab = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaking_main);
        
        getIntent();
        
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        mainTab = new SpeakingTab();
        tr.replace(R.id.bodyView, mainTab);
        tr.commit();
    }
    
}
