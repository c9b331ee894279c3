/*
 * Hosts the player screen by handing the statically set playlist and product items to a new
 * PlayerPage fragment and wiring controls around it. The three caption buttons switch the page's
 * script mode and save it in Preferences, so the next launch restores it. An extra button opens a
 * playback-speed dialog for subscribers and a font-size dialog for everyone else. Both dialogs
 * push each tap straight to the PlayerPage. Pressing back stops the player before the activity
 * closes.
 */
package com.sdk.android.lcong.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.sdk.android.comm.dao.ProductListDataConnector;
import com.sdk.android.comm.ui.BaseActivity;
import com.sdk.android.control.RadioButtonGroup;
import com.sdk.android.lcong.Preferences;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.ui.playlist.PlayListItem;

public class PlayerActivity extends BaseActivity {

	private static final String TAG = "PLayer";

	/**
	 * Set by the caller before this activity starts; onCreate copies both into the PlayerPage.
	 */
	public static PlayListItem mPlayListItem = null;
	public static ProductListDataConnector.ProductItem mProductItem = null;
	public static final String PARAM_FULLSCREEN = "IsFullScreen";
	static final int[] CAP_BUTTONS = { R.id.capButton1, R.id.capButton2,
			R.id.capButton3};
	RadioButtonGroup mCapButtons = null;
	PlayerPage playerPage = null;
	boolean mIsFullScreen = false;
	/**
	 * Index into the font items; 1 preselects "Normal".
	 */
	int mSelectedFont = 1;
	/**
	 * Index into the speed items; 6 preselects "1.0x", the starting speed.
	 */
	int mSelectedSpeed = 6;
	float speed = 1.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_main);

		Intent intent = getIntent();
		if (intent != null) {
			mIsFullScreen = false;
			if (mIsFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		playerPage = new PlayerPage();
		playerPage.mPlayListItem = mPlayListItem;
		playerPage.mProductItem = mProductItem;
		tr.replace(R.id.playerBody, playerPage);
		tr.commit();

		// An item without captions turns on full screen, which hides the caption tab further down.
		if (playerPage.isNoCaption(mPlayListItem)) {
			mIsFullScreen = true;
		}

		mCapButtons = new RadioButtonGroup();

		mCapButtons.init(findViewById(R.id.captionTypeTab), CAP_BUTTONS,
				mOnClickListener);
		// Restores the caption mode that mOnClickListener saved on an earlier visit.
		mCapButtons.setSelect(Preferences.getInstance().getScriptMode());

		findViewById(R.id.capButton4).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Subscribers get the speed dialog, and everyone else gets the font-size dialog
				// from the same button.
				if(PurchaseDatabase.isSubscribed(PlayerActivity.this.getApplicationContext())  == true){
					showSpeedSelectionDialog();
				}else{
					showFontSelectionDialog();
				}
			}
		});

		if (mIsFullScreen) {
			findViewById(R.id.captionTypeTab).setVisibility(View.GONE);
		}
	}

	private void showFontSelectionDialog() {

		// These positions are what setScriptFontSize receives: 0 is Big, 1 is Normal, 2 is Small.
		String[] items = { "Big", "Normal", "Small" };

		AlertDialog.Builder ab = new AlertDialog.Builder(this);

		ab.setTitle("Select Font Size");
		ab.setSingleChoiceItems(items, mSelectedFont,
				new DialogInterface.OnClickListener() {
					// Applies the size on each tap; OK and Cancel do nothing, so Cancel keeps the
					// last tapped size.
					public void onClick(DialogInterface dialog, int whichButton) {
						playerPage.setScriptFontSize(whichButton);
						mSelectedFont = whichButton;
					}

				}).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		ab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				playerPage.setScriptFontSize(position);
				mSelectedFont = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ab.show();
	}
	
	private void showSpeedSelectionDialog() {

		String[] items = { "2.0x", "1.5x", "1.4x", "1.3x", "1.2x", "1.1x", "1.0x", "0.9x", "0.8x", "0.7x", "0.6x", "0.5x"};

		AlertDialog.Builder ab = new AlertDialog.Builder(this);

		ab.setTitle("Select playspeed");
		// Runs parallel to items, so index i shows items[i] and plays at speeds[i]; for example,
		// tapping "1.5x" gives index 1 and speed 1.5f.
		final float[] speeds = {2.0f, 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f};
		ab.setSingleChoiceItems(items, mSelectedSpeed,
				new DialogInterface.OnClickListener() {
					// Speed changes as soon as an entry is tapped and is remembered as the
					// preselection the next time the dialog opens.
					public void onClick(DialogInterface dialog, int whichButton) {
						mSelectedSpeed = whichButton;
						speed = speeds[whichButton];
						playerPage.setSpeed(speed);
					}

				}).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		ab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				PlayerActivity.this.mSelectedSpeed = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ab.show();
	}

	final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Position of the tapped view among CAP_BUTTONS, used as the caption mode for both the
			// page and Preferences.
			int captionType = mCapButtons.getButtonIndex(view);

			playerPage.setScriptMode(captionType);
			Preferences.getInstance().setScriptMode(captionType);
		}

	};

	@Override
	public void onBackPressed() {
		// Stops playback before the default back handling finishes the activity.
		playerPage.stopPlayer();
		super.onBackPressed();
	}
}
