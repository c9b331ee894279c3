/*
 * Wraps a MediaPlayer to play a span of an audio source and halt at an end time. init creates the
 * player and a Handler; start seeks and plays, and a 50 ms timer posted on that Handler polls the
 * position, reporting it through OnPlayStateListener.onPosition until mEndMill is reached, when it
 * pauses and reports STATE_COMPLETED. mState is shared by the public calls, the timer and the
 * MediaPlayer callbacks, and the timer reposts itself only while it reads STATE_PLAYING. init must
 * run first, on a thread with a Looper because it creates the Handler, and close stops and
 * releases the player.
 */
package com.sdk.android.ui.speaking;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class SpanPlayer {
    public static final int STATE_ERROR     = -1;
    public static final int STATE_IDLE      = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED  = 2;
    public static final int STATE_PLAYING   = 3;
    public static final int STATE_PAUSED    = 4;
    public static final int STATE_COMPLETED = 5;
    public static class PlayTime {
        int start;
        int finish;
    }
    
    int mState = STATE_IDLE;
    public MediaPlayer mMediaPlayer = null;
    Handler mHandler = null;
    public interface OnPlayStateListener{
        void onPlayState(int stateIndex,Object stateObject);
        void onPosition(long position);
    }
    OnPlayStateListener mPlayStateListener = null;

    public void setPlayStateListener(OnPlayStateListener listener) {
        this.mPlayStateListener = listener;
    }

    int mStartMill = 0;
    /**
     * The no-argument start keeps whatever end this holds: this initial value or the end of the
     * last span played.
     */
    int mEndMill = 589823;
    
    MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.d("BUFFERING", "Buffering ratio = " + percent);
        }
    };
    
    MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }
    };
        
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };
    
    /**
     * Setting mState to IDLE after reporting means any pending timer run stops reposting.
     */
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if(mPlayStateListener != null)
            {    
                mPlayStateListener.onPlayState(SpanPlayer.STATE_COMPLETED, null);
            }
            mState = STATE_IDLE;
            
        }
    };

    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d("OnPrepare","OnPrepare");
            // triggerTimer posts only when mState is already PLAYING, so in any other state this
            // callback just notifies the listener.
            triggerTimer();
            if(mPlayStateListener != null)
            {    
                mPlayStateListener.onPlayState(SpanPlayer.STATE_PREPARED,null);
            }
        }
    };
    
    
    
    public int getState() {
        return mState;
    }

    /**
     * Failures in creating or wiring the player are printed, not thrown, and the result is true on
     * every path; the Handler is created after the try, so it exists even when the player does
     * not.
     */
    public boolean init(Context context,Uri pathName) {
        try {
            mMediaPlayer = MediaPlayer.create(context,pathName);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        }
        catch(IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        mHandler = new Handler();
        
        return true;
    }
    

    /**
     * Seeks to startMill and sets the end the timer compares against; e.g. start(2000, 5000) plays
     * from 2 s and pauses at the first poll where the position is at least 5000, so it can run up
     * to about 50 ms past the end.
     */
    public void start(int startMill,int endMill)
    {
        mMediaPlayer.seekTo(startMill);
        mEndMill = endMill;
        mMediaPlayer.start();
        
        // mState must be PLAYING before triggerTimer, which posts nothing otherwise.
        mState = STATE_PLAYING;
        triggerTimer();
        if(mPlayStateListener != null)
        {    
            mPlayStateListener.onPlayState(SpanPlayer.STATE_PLAYING,null);
        }
    }
    
    /**
     * Replays from 0 with the end time left in mEndMill by the last span.
     */
    public void start() {
        mMediaPlayer.seekTo(0);
        mMediaPlayer.start();
        
        mState = STATE_PLAYING;
        triggerTimer();
        if(mPlayStateListener != null)
        {    
            mPlayStateListener.onPlayState(SpanPlayer.STATE_PLAYING,null);
        }
    }
    
    public void stop() {
      // Setting the state first makes a pending timer run find it not PLAYING and stop reposting.
      mState = STATE_IDLE;
      mMediaPlayer.stop();
      // A stopped player must be prepared again before start can seek or play it.
      try {
          mMediaPlayer.prepare();
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }
    
    
    /**
     * Formats milliseconds as HH:MM:SS, dropping leftover milliseconds; e.g. 3725500 gives 1 h, 2
     * min and 5 s, so 01:02:05.
     */
    private String getTimeString(int mill) {
        StringBuffer sBuf = new StringBuffer();
        int _hour = mill / (1000 * 60 * 60);
        int _minute = (mill % (1000 * 60 * 60)) / (1000 * 60);
        int _second = ((mill % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        sBuf.append(String.format("%02d", _hour)).append(":");
        sBuf.append(String.format("%02d", _minute)).append(":");
        sBuf.append(String.format("%02d", _second));
        return sBuf.toString();
    }

    /**
     * A failing stop is caught so release and the listener reset still happen; clearing the
     * listener keeps the timer and callbacks from reaching it afterwards.
     */
    public void close() {
        if(mMediaPlayer != null)
        {
            synchronized (this) {
                try{
                    mMediaPlayer.stop();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                mState = STATE_IDLE;
                mMediaPlayer.release();
                mPlayStateListener = null;
            }
        }
    }
    
    /**
     * Schedules one run of mCaptionTimer 50 ms later on the Handler from init; each run schedules
     * the next itself.
     */
    public void triggerTimer()
    {
        if(mState == STATE_PLAYING)
        {
            mHandler.postDelayed(mCaptionTimer,50);
        }
    }
    boolean mUpdateCaption = true;
    // Polls the playback position while playing and pauses once the span end is reached
    final Runnable mCaptionTimer = new Runnable() {
        
        @Override
        public void run() {
            try{
                // When the state says PLAYING but the player is not yet playing, the timer keeps
                // polling without reporting a position.
                if(mState == STATE_PLAYING && mMediaPlayer.isPlaying())
                {
                    int currentMillis = mMediaPlayer.getCurrentPosition();
                    if(currentMillis  >= mEndMill)
                    {
                        // Pausing rather than stopping leaves the player prepared for the next
                        // start.
                        mMediaPlayer.pause();
                        if(mPlayStateListener != null)
                        {    
                            // The listener is told before mState becomes PAUSED, so during this
                            // callback getState still returns PLAYING.
                            mPlayStateListener.onPlayState(SpanPlayer.STATE_COMPLETED,null);
                        }
                        mState = SpanPlayer.STATE_PAUSED;
                    }
                    else
                    {
                        if(mPlayStateListener != null)
                        {    
                            mPlayStateListener.onPosition(currentMillis);
                        }
                        triggerTimer();
                    }
                }
                else if(mState == STATE_PLAYING)
                {
                    triggerTimer();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
