/*
 * A fragment for shadow-speaking practice: it loads the caption script of
 * ArticleDetailFragment.mPlayItem into a ScriptDataList shown in a list, and the shadowing button
 * starts or ends a StudyContext session. Starting hands the first caption to the session as a
 * StudyEvent; each onStateChange call whose state is the context itself advances mPosition, hands
 * over the next caption, scrolls to and highlights its row and updates the progress bar. A caption
 * with mEndTick 0 ends the session through playCompleted, and after the last caption further calls
 * do nothing. blinkButton runs alongside, flashing the button matching the context's state index
 * every 500 ms, and studyContext is null whenever no session runs.
 */
package com.sdk.android.ui.speaking;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nhn.android.guitookit.AutoFragment;
import com.nhn.android.guitookit.DefineView;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.lcong.player.PlayerScriptListAdapter;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;

public class SpeakingTab extends AutoFragment implements StudyContext.StudyContextListener {
    public static PlayListItem mPlayItem = null;
    
    @DefineView(id = R.id.recordButton)
    Button mRecordMyVoice;

    @DefineView(id = R.id.playButton)
    Button mPlayButton;
    
    @DefineView(id = R.id.replayMyButton)
    Button mReplayMyButton;
    
    @DefineView(id = R.id.progress)
    ProgressBar mProgressBar;
    
    @DefineView(id = R.id.starShadowingButton)
    Button mStartShadowingButton;
    
    @DefineView(id = R.id.scriptListView2)
    ListView mScriptListView;
    
    ListView mListView = null;
    
    PlayerScriptListAdapter mScriptListAdapter = null;
    
    StudyContext studyContext = null;
    boolean bIsPlaying = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.speaking_tab,null);
        super.setDefinedViews(viewGroup);
        
        // The item is read from ArticleDetailFragment, which must have set it before this view is
        // created; its offset and caption path are used immediately.
        mPlayItem = ArticleDetailFragment.mPlayItem;
        
        mDataList = new ScriptDataList();
        mDataList.mOffset = mPlayItem.getPlayOffset();
        mDataList.makeCaptionListFromURL(
                mPlayItem.getCaptionPath(), 
                new ScriptDataList.OnScriptDataListener() {
                    @Override
                    public void onParsed() {
                        // Posted through the inflated view, which exists even when parsing
                        // finishes before onCreateView has returned.
                        viewGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-null mScriptListAdapter is what the shadowing button
                                // checks to know parsing has finished.
                                mScriptListAdapter = new PlayerScriptListAdapter();
                                mScriptListAdapter.mManager = mDataList;
                                mScriptListView.setAdapter(mScriptListAdapter);
                                mScriptListView.setFadingEdgeLength(0);
                                mScriptListView.setDivider(null);
                                mScriptListView.setDividerHeight(0);
                            }
                        });
                    }
                }
            );
        
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        mRecordMyVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordOn = !mRecordOn;
            }
        });

        
        mStartShadowingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected button means a session is running. Starting waits for the parsed
                // captions to be shown, and needs at least one, because get(0) is read.
                if(mScriptListAdapter == null || mDataList.getCount() == 0)
                    return;
                // mPosition is reset on both start and stop, so the next session begins from the
                // first caption.
                mPosition = 0;
                boolean bStop = mStartShadowingButton.isSelected();
                if(bStop == false)
                {
                    // initPlay must come first, since it creates the studyContext the following
                    // lines use.
                    initPlay();
                    StudyEvent event = new StudyEvent();
                    ScriptDataList.CaptionData data = mDataList.mCaptionList.get(0);
                    event.setData(data);
                    
                    studyContext.setPlayAll(true);
                    studyContext.handle(event);
                    // blinkButton starts its own 500 ms loop, which ends once studyContext is
                    // cleared.
                    blinkButton();
                }
                else
                {
                    // Clearing studyContext here also ends the blink loop and makes onStateChange
                    // ignore later calls.
                    studyContext.stop();
                    studyContext.finish();
                    studyContext = null;
                }
                // The selection flips whichever branch ran, so it tracks whether a session is
                // running.
                mStartShadowingButton.setSelected(!bStop);
            }
        });

        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        
        return viewGroup;
    }
    
    /**
     * Finishing any running session here means pending blinkButton runs find studyContext null and
     * stop.
     */
    @Override
    public void onDestroy()
    {
        if(studyContext != null)
        {
            studyContext.finish();
            studyContext = null;
        }
        
        super.onDestroy();
    }

    /**
     * Each call resets the progress bar and creates and starts a new StudyContext on the shared
     * item, with this fragment as its listener.
     */
    public void initPlay()
    {
        mProgressBar.setProgress(0);
        studyContext = new StudyContext(getActivity());
        studyContext.playItem = ArticleDetailFragment.mPlayItem;
        studyContext.mListener = this;
        studyContext.start();
        
    }
    
    /**
     * Clearing studyContext ends the blink loop and makes onStateChange ignore later calls.
     */
    public void playCompleted()
    {
        Toast.makeText(getActivity(), "Shadow speaking has just finished...", Toast.LENGTH_LONG).show();
        studyContext.stop();
        studyContext.finish();
        studyContext = null;
        
        mStartShadowingButton.setSelected(false);
    }
    
    @Override
    public void onStateChange(StudyState nextState) {
        // Acts only when nextState is the same object as studyContext and a caption exists after
        // mPosition; e.g. with 5 captions, calls at positions 0 to 3 advance to 1 to 4, and at 4
        // nothing happens.
        if(mPosition > -1 && mPosition < mDataList.getCount()-1 && nextState == studyContext)
        {
            StudyEvent event = new StudyEvent();
            mPosition++;
            ScriptDataList.CaptionData data = mDataList.mCaptionList.get(mPosition);
            // A caption whose mEndTick is 0 ends the session instead of being played.
            if(data.mEndTick == 0)
            {
                Log.e("Speaking","Finished ..");
                playCompleted();
            }
            else
            {
                event.setData(data);
                studyContext.handle(event);
                // mSelectionIndex and the invalidate below redraw the rows with the current
                // caption highlighted, and setSelectionFromTop places that row at the top.
                mScriptListAdapter.mSelectionIndex = mPosition;
                
                mScriptListView.setSelectionFromTop(mPosition,0);
                mScriptListAdapter.notifyDataSetInvalidated();
                // Progress is this caption's end tick as a percentage of getLastCapPosition; e.g.
                // 30000 against 120000 gives 25. The float division keeps the ratio from
                // truncating to 0.
                int progress = (int)((float)data.mEndTick / mDataList.getLastCapPosition() * 100.0F);
                mProgressBar.setProgress(progress);
            }
        }
    }
    
    Button mStateButton = null;
    boolean mRecordOn = false;
    int mPlayingIndex = 0;
    
    
    // Toggles the button of the current study state every 500 ms while playing
    void blinkButton()
    {
        if(studyContext != null && bIsPlaying)
        {
            // State indexes 0, 1 and 2 map to the play, record and replay buttons, clearing the
            // other two so only one blinks; any other index keeps the button chosen on the
            // previous run.
            if(studyContext.getStateIndex() == 0)
            {
                mStateButton = mPlayButton;
                mReplayMyButton.setSelected(false);
                mRecordMyVoice.setSelected(false);
            }
            else if(studyContext.getStateIndex() == 1)
            {
                mStateButton = mRecordMyVoice;
                mPlayButton.setSelected(false);
                mReplayMyButton.setSelected(false);
            }
            else if(studyContext.getStateIndex() == 2)
            {
                mStateButton = mReplayMyButton;
                mPlayButton.setSelected(false);
                mRecordMyVoice.setSelected(false);
            }
            // Inverting the selected state makes the button alternate on each 500 ms tick.
            mStateButton.setSelected(mStateButton.isSelected()==true?false:true);
            if(studyContext != null && bIsPlaying && mStateButton != null)
            {
                // Each run posts the next on the button's own handler, so the loop continues only
                // while a session exists and bIsPlaying holds.
                mStateButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blinkButton();
                    }
                }, 500);
            }
        }    
    }
    
    /**
     * Created anew in each onCreateView; holds the parsed captions that mPosition indexes.
     */
    ScriptDataList mDataList = null;
    /**
     * Index of the caption last handed to studyContext.
     */
    int mPosition = 0;
    
    enum PlayMode {
        Continuous,
        Span,
    }
    SpanPlayer mRepeatPlayer = null;
    
}
