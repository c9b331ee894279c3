/*
 * Singleton wrapper over the default SharedPreferences for script mode, TTS, the last item
 * sequence and two push switches. init keeps only the application context, so no activity is held.
 * Setters use apply: the write goes to disk in the background, while later reads in this process
 * already see the new value.
 */
package com.sdk.android.lcong;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App settings in the default SharedPreferences, the store SettingsActivity writes.
 */
public class Preferences {

	/**
	 * Keys used directly in the preference file, unlike the push keys, which come from string
	 * resources.
	 */
	private static final String KEY_SCRIPT_MODE = "scriptMode";
	private static final String KEY_TTS = "tts";
	private static final String KEY_LAST_ITEM_SEQ = "lastItemSeq";

	/**
	 * Created eagerly when the class loads; until init runs, mContext stays null.
	 */
	private static final Preferences mInstance = new Preferences();
	private Context mContext = null;

	public static Preferences getInstance() {
		return mInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Falls back to the application when init has not run, as in a process other than the default
	 * one.
	 */
	private Context getContext() {
		return mContext != null ? mContext : CongApplication.getAppContext();
	}

	private SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	public boolean isNewItemPush() {
		// The key comes from a string resource; the value is false until something stores true.
		return getPrefs().getBoolean(getContext().getString(R.string.keyPushNewArticle), false);
	}

	public boolean isChatPush() {
		return getPrefs().getBoolean(getContext().getString(R.string.keyPushChat), false);
	}

	public int getScriptMode() {
		// Returns 0 when no mode has been saved.
		return getPrefs().getInt(KEY_SCRIPT_MODE, 0);
	}

	public void setScriptMode(int mode) {
		getPrefs().edit().putInt(KEY_SCRIPT_MODE, mode).apply();
	}

	public boolean isTTSOn(Context context) {
		// Reads through the context passed in, not getContext, so it works without init; the
		// default is on.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TTS, true);
	}

	public void setTTS(boolean on) {
		getPrefs().edit().putBoolean(KEY_TTS, on).apply();
	}

	public int getLastItemSeq() {
		// Returns 0 until a sequence is stored; MainHomeActivity only raises it, never lowers it.
		return getPrefs().getInt(KEY_LAST_ITEM_SEQ, 0);
	}

	public void setLastItemSeq(int sequence) {
		getPrefs().edit().putInt(KEY_LAST_ITEM_SEQ, sequence).apply();
	}
}
