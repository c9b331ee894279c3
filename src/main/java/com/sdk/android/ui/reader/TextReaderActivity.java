/*
 * An activity that shows the activity_textreader layout and places a new ReaderPage fragment in
 * its readerScriptPanel container. The fragment reads its item from the static
 * ReaderPage.mPlayItem, so that must be set before the fragment builds its view.
 */
package com.sdk.android.ui.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nhn.android.deview.core.lifecycle.CycleControllerActivity;
import com.sdk.android.lcong.R;

public class TextReaderActivity extends CycleControllerActivity {
    ReaderPage mReaderPageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReaderPageFragment = new ReaderPage();
        setContentView(R.layout.activity_textreader);
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction tr = mgr.beginTransaction();
        tr.replace(R.id.readerScriptPanel, mReaderPageFragment);
        tr.commit();
    }
}
