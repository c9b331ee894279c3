/*
 * Records the microphone while the original span replays on the player handed over in the event.
 * handle() waits 500 ms, starts span playback with this state as listener, then starts an
 * MPEG-4/AAC recording in the cache directory. When the span completes, recording stops and the
 * event moves to the replay state. stop() acts only while a recording is running.
 */
package com.sdk.android.ui.speaking.state;

import android.content.Context;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.sdk.android.lcong.Env;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.ui.speaking.SpanPlayer;
import com.sdk.android.ui.speaking.StudyEvent;
import com.sdk.android.ui.speaking.StudyState;

import java.io.IOException;
import java.util.Timer;

public class RecordingState extends StudyState implements SpanPlayer.OnPlayStateListener {

	MediaRecorder mShadowRecorder = null;
	SpanPlayer mPlayer = null;
	Timer mTimer = null;
	StudyEvent event;
	public RecordingState(Context ctx) {
		super(ctx);
	}

	String pathName = "";
	public boolean startRecording() {
		
		mShadowRecorder = new MediaRecorder();
		 // The millisecond timestamp gives each take its own file name.
		 pathName = String.format(Env.getCachePath().getAbsolutePath() + "/shadow-%s.mp4", System.currentTimeMillis());
		// ReplayState plays event.pathName, so it must point at this take's file.
		event.pathName = pathName;
		mShadowRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mShadowRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mShadowRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mShadowRecorder.setOutputFile(pathName);
		
		// If prepare() fails, the method returns false before start(), and no toast is shown.
		try {
			mShadowRecorder.prepare();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			return false;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		
		mShadowRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				
			}
		});
		mShadowRecorder.start();
		Toast.makeText(context, "Start recording..", Toast.LENGTH_SHORT).show();
		return true;

	}
	
	public void stopRecording() {
		// stop() can throw; catching it still lets release() run, and nulling the field makes
		// stop() skip afterwards.
		try {
			mShadowRecorder.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mShadowRecorder.release();
		mShadowRecorder = null;
		Toast.makeText(context, "Finish recording..", Toast.LENGTH_SHORT).show();
	}

	// StudyContext.finish() stops a recording still running.
	public void stop() {
		if (mShadowRecorder != null) {
			stopRecording();
		}
	}
	

	void replaySpan(ScriptDataList.CaptionData data) {
		mPlayer.setPlayStateListener(this);
		mPlayer.start( data.mStartTick, data.mEndTick);
	}

	@Override
	public void handle(StudyEvent event) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.event = event;
		// Reusing the playback state's player and rebinding its listener routes span completion to
		// this state.
		mPlayer = event.player;
		replaySpan(event.data);
		startRecording();
	}

	@Override
	public void onPlayState(int state, Object data) {
		// playback of the span completed
		if (state == SpanPlayer.STATE_COMPLETED) {
			// Stopping at span completion keeps the take about as long as the span.
			stopRecording();
			studyContext.nextState(event, this.nextState);
		}
	}



	@Override
	public void onPosition(long position) {
		
	}
	
}
