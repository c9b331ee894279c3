/*
 * Carries one caption span between the study states: its timing and caption, the player that
 * played it, and the path of the learner's recording.
 */
package com.sdk.android.ui.speaking;

import com.sdk.android.lcong.ScriptDataList;

public class StudyEvent {
	public int start;
	public int duration;
	public String pathName = "/mnt/sdcard/speaking.mp4";
	public SpanPlayer player;
	public ScriptDataList.CaptionData data;

	
	/**
	 * A caption running from 1200 to 3700 gives start 1200 and duration 2500. A null caption gives
	 * a span from 0 whose empty caption's end tick matches the 1000000 duration.
	 */
	public void setData(ScriptDataList.CaptionData data) {
		this.data = data;
		if (data != null) {
			start = data.mStartTick;
			duration = data.mEndTick - data.mStartTick;
		} else {
			start = 0;
			duration = 1000000;
			this.data = new ScriptDataList.CaptionData(0, "");
			this.data.mEndTick = duration;
		}
	}
}
