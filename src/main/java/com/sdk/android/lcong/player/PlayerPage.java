/*
 * Fragment that plays an item's media and keeps a caption list in step with it. onCreateView reads
 * the static mPlayListItem and mProductItem, so both must be set before the view is created. It
 * binds the views, asks ScriptDataList to build captions from the caption URL, and creates and
 * starts the MediaPlayer. mPositionTimer polls the player every 50 ms until stopPlayer removes it
 * and releases the player, which onDestroy does.
 */
package com.sdk.android.lcong.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.guitookit.DefineView;
import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.comm.ui.BaseFragment;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.ui.playlist.PlayListItem;

/**
 * Plays mPlayListItem's source with a MediaPlayer and highlights the caption being played.
 * PlayerActivity sets the static inputs before committing this fragment.
 */
public class PlayerPage extends BaseFragment {

	/**
	 * Static, so every instance shares it; setting it again affects only views created afterwards.
	 */
	public static PlayListItem mPlayListItem = null;
	public static ProductListDataConnector.ProductItem mProductItem = null;

	@DefineView(id = R.id.play)
	ImageButton mPlayButton;
	@DefineView(id = R.id.pause)
	ImageButton mPauseButton;
	@DefineView(id = R.id.stop)
	ImageButton mStopButton;
	@DefineView(id = R.id.playTime)
	TextView mPlayTime;
	@DefineView(id = R.id.seekBar)
	SeekBar mSeekBar;
	@DefineView(id = R.id.scriptListView)
	ListView mScriptListView;

	MediaPlayer mMediaPlayer = null;
	/**
	 * Bound to the Looper of the thread that constructs the fragment, where the position timer
	 * then runs.
	 */
	Handler mHandler = new Handler();
	ScriptDataList mCaptionManager = new ScriptDataList();
	PlayerScriptListAdapter mScriptListAdapter = null;

	/**
	 * Same rule as ReaderPage: false only when the text after the last '.' of the caption path
	 * starts with "smi". playItem must be non-null.
	 */
	public boolean isNoCaption(PlayListItem playItem) {
		String captionPath = playItem.getCaptionPath();
		int offset = captionPath.lastIndexOf(".");
		// For example, "a/b.smi" and "x.smil" give false, while "a.srt" and a path with no '.'
		// give true.
		return offset == -1 || !captionPath.substring(offset + 1).startsWith("smi");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.player_page, null);
		// Fills the @DefineView fields; the lines below depend on them.
		setDefinedViews(viewGroup);
		mScriptListView.setFadingEdgeLength(0);
		mScriptListView.setDividerHeight(0);

		// As in ReaderPage, landingType "1" hides the script unless the caption file is .smi.
		if (mProductItem != null && mProductItem.landingType.equals("1")
				&& isNoCaption(mPlayListItem)) {
			mScriptListView.setVisibility(View.GONE);
		}
		// Captions load only when the path differs from the literal text "null".
		if (!mPlayListItem.getCaptionPath().equals("null")) {
			// The item's play offset is handed to the manager before parsing starts.
			mCaptionManager.mOffset = mPlayListItem.getPlayOffset();
			mCaptionManager.makeCaptionListFromURL(mPlayListItem.getCaptionPath(),
					new ScriptDataList.OnScriptDataListener() {
						@Override
						public void onParsed() {
							// onParsed posts to the view's thread. Until that runs,
							// mScriptListAdapter is null and the timer skips the caption work.
							viewGroup.post(new Runnable() {
								@Override
								public void run() {
									mScriptListAdapter = new PlayerScriptListAdapter();
									mScriptListAdapter.mManager = mCaptionManager;
									mScriptListView.setAdapter(mScriptListAdapter);
								}
							});
						}
					});
		}

		// create prepares the player synchronously and returns null on failure. In that case no
		// timer is posted and the control listeners return at once.
		mMediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(mPlayListItem.getSourcePath()));
		if (mMediaPlayer != null) {
			// The range is the duration in ms, so seek bar progress equals the playback position
			// in ms.
			mSeekBar.setMax(mMediaPlayer.getDuration());
			mMediaPlayer.start();
			// Posted rather than run directly, so the first tick happens after onCreateView
			// returns.
			mHandler.post(mPositionTimer);
		}

		View.OnClickListener controlListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer == null) {
					return;
				}
				if (v == mPlayButton) {
					mMediaPlayer.start();
				} else if (v == mPauseButton) {
					mMediaPlayer.pause();
				} else {
					// Stopped here means paused at the start, so play starts over.
					mMediaPlayer.pause();
					mMediaPlayer.seekTo(0);
				}
			}
		};
		mPlayButton.setOnClickListener(controlListener);
		mPauseButton.setOnClickListener(controlListener);
		mStopButton.setOnClickListener(controlListener);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser skips the timer's own setProgress calls, which would otherwise seek on
				// every tick.
				if (fromUser && mMediaPlayer != null) {
					mMediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		return viewGroup;
	}

	// Every 50 ms: moves the position bar and time, and highlights the caption started last.
	final Runnable mPositionTimer = new Runnable() {
		@Override
		public void run() {
			// No null check is needed: the timer is posted only when the player exists, and
			// stopPlayer removes it before clearing the field.
			int position = mMediaPlayer.getCurrentPosition();
			mSeekBar.setProgress(position);
			// For example, 125,400 ms gives minutes 2 and seconds 125 % 60 = 5, so "02:05".
			// Minutes do not wrap, so 3,700,000 ms shows 61.
			mPlayTime.setText(String.format("%02d:%02d", position / 60000, position / 1000 % 60));
			if (mScriptListAdapter != null) {
				// The first caption starting later follows the current one; -1 means all have started.
				int next = mCaptionManager.getCaptionIndex(position, 0);
				// With captions starting at 0, 2000 and 5000 ms, position 3000 gives next 2 and
				// index 1, while position 6000 gives next -1 and index 3 - 1 = 2. If the first
				// caption starts at 1000 and the position is 500, next is 0, so index is -1 and
				// nothing is highlighted.
				int index = (next == -1 ? mCaptionManager.getCount() : next) - 1;
				// Redraws only when the index changes, not on every tick. Math.max below keeps the
				// scroll at row 0 while index is -1.
				if (index != mScriptListAdapter.mSelectionIndex) {
					mScriptListAdapter.mSelectionIndex = index;
					mScriptListAdapter.notifyDataSetChanged();
					mScriptListView.setSelectionFromTop(Math.max(index, 0), 0);
				}
			}
			mHandler.postDelayed(this, 50);
		}
	};

	@Override
	public void onDestroy() {
		stopPlayer();
		super.onDestroy();
	}

	public void setScriptMode(int mode) {
		// The manager is updated even before the adapter exists, so captions that are already
		// parsed reflect the mode.
		mCaptionManager.setStateAll(mode);
		if (mScriptListAdapter != null) {
			mScriptListAdapter.notifyDataSetChanged();
		}
	}

	public void setScriptFontSize(int level) {
		if (mScriptListAdapter != null) {
			mScriptListAdapter.setScriptFontSize(level);
			mScriptListAdapter.notifyDataSetChanged();
		}
	}

	public void setSpeed(float speed) {
		if (mMediaPlayer != null) {
			// PlaybackParams needs API 23 or later; a non-zero speed also resumes a paused player.
			mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		}
	}

	/**
	 * Stops and releases the media; safe to call more than once.
	 */
	public void stopPlayer() {
		// Removed first so that no pending tick touches the player after it is released.
		mHandler.removeCallbacks(mPositionTimer);
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Clearing the field makes a second call a no-op, and makes the control and seek
			// listeners ignore input.
			mMediaPlayer = null;
		}
	}
}
