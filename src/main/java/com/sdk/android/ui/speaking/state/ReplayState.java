/*
 * Plays the learner's recording at event.pathName in full on a new SpanPlayer. On completion it
 * shows a toast, closes the player and posts a null event to the study context. Because the event
 * is null, the handler only notifies its listener, and the play-all loop ends after one cycle.
 */
package com.sdk.android.ui.speaking.state;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.sdk.android.ui.speaking.SpanPlayer;
import com.sdk.android.ui.speaking.StudyEvent;
import com.sdk.android.ui.speaking.StudyState;

public class ReplayState extends StudyState implements SpanPlayer.OnPlayStateListener {

	SpanPlayer mPlayer = null;
	public ReplayState(Context ctx) {
		super(ctx);
	}

	@Override
	public void handle(StudyEvent event) {
		super.handle(event);
		playFile(event.pathName);
	}

	public boolean playFile(String pathName) {

		mPlayer = new SpanPlayer();
		mPlayer.init(context, Uri.parse(pathName));
		mPlayer.setPlayStateListener(this);
		mPlayer.start();		
		return true;
	}
	
	
	@Override
	public void onPosition(long pos) {
		
	}

	@Override
	public void onPlayState(int state, Object data) {
		// playback of the recording completed
		if (state == SpanPlayer.STATE_COMPLETED) {
			Toast.makeText(context, "Replay- Completed", Toast.LENGTH_SHORT ).show();
			
			if (mPlayer != null) {
				
				mPlayer.close();
				// A null event ends play-all here instead of restarting playback.
				studyContext.nextState(null, this.nextState);
				
			}
		}
	}

	public void stop() {
		super.stop();
		if (mPlayer != null) {
			try {
				mPlayer.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}	
}
