/*
 * Plays one caption span of the source media. start() opens a SpanPlayer on mSourcePath, so that
 * path must be set first. handle() plays the event's span. When playback completes, the event
 * carries this same player to the next state.
 */
package com.sdk.android.ui.speaking.state;

import android.content.Context;
import android.net.Uri;

import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.ui.speaking.SpanPlayer;
import com.sdk.android.ui.speaking.StudyEvent;
import com.sdk.android.ui.speaking.StudyState;

public class OriginPlayState extends StudyState implements SpanPlayer.OnPlayStateListener {

	StudyEvent event;
	SpanPlayer mPlayer = null;
	int index = 0;
	
	public OriginPlayState(Context ctx) {
		super(ctx);
	}

	public void init() {
		
	}
	
	public boolean start() {
		mPlayer = new SpanPlayer();
		mPlayer.init(context, Uri.parse(mSourcePath));
		return false;
	}
	
	/**
	 * Clearing the field makes a second stop() a no-op.
	 */
	public void stop() {
		super.stop();
		if (mPlayer != null) {
			try {
				mPlayer.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mPlayer = null;
		}
	}
	
	void playSpan(ScriptDataList.CaptionData data) {
		mPlayer.setPlayStateListener(this);
		mPlayer.start( data.mStartTick, data.mEndTick);
	}

	@Override
	public void handle(StudyEvent event) {
		this.event = event;
		playSpan(event.data);
	}
	
	@Override
	public void onPosition(long pos) {
		
	}
	
	@Override
	public void onPlayState(int state, Object data) {
	
		// playback of the span completed
		if (state == SpanPlayer.STATE_COMPLETED) {
			// The recording state replays the span on this player, so the player is handed over
			// instead of closed.
			event.player = mPlayer;
			studyContext.nextState(event, this.nextState);
		}
	}

}
