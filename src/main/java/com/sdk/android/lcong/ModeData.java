package com.sdk.android.lcong;

/**
 * How a list screen starts: with MODE_AUTOPLAY it opens the item mItemId at once.
 */
public class ModeData {
	public static final int MODE_AUTOPLAY = 1;

	public int mMode;
	public int mItemId;

	public ModeData(int mode, int itemId) {
		mMode = mode;
		mItemId = itemId;
	}
}
