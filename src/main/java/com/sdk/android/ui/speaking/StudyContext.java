/*
 * Runs a three-step speaking drill for one playlist item: play a caption span of the source,
 * record the learner while that span replays, then play the recording back. start() builds the
 * states and links them through nextState. Each finished state calls nextState(), which posts to a
 * Handler on the thread that built this context. The handler always notifies the listener, but
 * passes the event on only in play-all mode and only when the event is not null.
 */
package com.sdk.android.ui.speaking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.android.ui.speaking.state.OriginPlayState;
import com.sdk.android.ui.speaking.state.RecordingState;
import com.sdk.android.ui.speaking.state.ReplayState;

public class StudyContext extends StudyState {

	OriginPlayState playState = null;
	RecordingState recordState = null;
	ReplayState replayState = null;

	PlayListItem playItem = null;
	StudyState state = null;
	boolean isPlayAll = false;

	StudyState currentState = null;
	
	public StudyContext(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns 0 for playback, 1 for recording, 2 for replay, and -1 otherwise, for example before
	 * the first handle() call.
	 */
	public int getStateIndex() {
		return currentState == playState ? 0 :
				currentState == recordState ? 1 : 
					currentState == replayState ? 2 : -1;
	}

	public void setPlayAll(boolean flag) {
		isPlayAll = flag;
	}
	
	/* Chains the states in order: play -> record -> replay -> back to this context
	 * @see com.sdk.android.ui.speaking.StudyState#start()
	 */
	public boolean start() {
		
		// playItem must be set before start(). Only the playback state opens a player here; the
		// other two inherit no-op start() methods.
		playState = new OriginPlayState(context);
		playState.mSourcePath = playItem.getSourcePath();
		playState.studyContext = this;
		playState.init();
		playState.start();
		

		recordState = new RecordingState(context);
		recordState.studyContext = this;
		recordState.start();

		replayState = new ReplayState(context);
		replayState.studyContext = this;
		replayState.start();
		
		playState.nextState = recordState;
		recordState.nextState = replayState;
		// Replay hands control back to this context, so a dispatched event would restart the cycle
		// at playback.
		replayState.nextState = this;
				
		return true;
	}
	
	public void finish() {
		playState.stop();
		recordState.stop();
		replayState.stop();
	}
	
	public void handle(StudyEvent event) {
		playState.handle(event);
		// currentState is set only after playback has begun for this event.
		currentState = playState;
	}
	
	//--------------- Handle UI Thread ---------------------//
	class StateObj {
		public StudyEvent event;
		public StudyState state;
	};
	
	public interface StudyContextListener {
		public void onStateChange(StudyState state);
	};
	
	public StudyContextListener mListener = null;
	/**
	 * isPlayAll is false: the listener still sees each transition, but the chain stops there.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			StateObj obj = (StateObj)msg.obj;
			if (mListener != null) {
				mListener.onStateChange(obj.state);
			}
			if (isPlayAll && obj.event != null) {
				
				currentState = obj.state;
				obj.state.handle(obj.event);
			}
			return true;
		}

	});
	
	/**
	 * Posting instead of calling directly lets the next state run after the finishing state's
	 * player callback has returned.
	 */
	public void nextState(StudyEvent event, StudyState state) {
		StateObj obj = new StateObj();
		obj.event = event;
		obj.state = state;
		mHandler.obtainMessage(0, obj).sendToTarget();
	}
}
