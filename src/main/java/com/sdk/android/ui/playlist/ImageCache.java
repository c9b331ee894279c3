/*
 * Describes per-position cache entries that hold a URL, a file path, a bitmap and a status code,
 * together with a listener interface for entries and lookup, prefetch and cancel methods keyed by
 * position.
 */
package com.sdk.android.ui.playlist;

import android.graphics.Bitmap;

public class ImageCache {
	class Item {
		int position = -1;
		int status = STATUS_NO_CACHE;
		String url;
		String pathName;
		Bitmap cache = null;
	}

	/**
	 * Values of Item.status, numbered 0 to 4; a new Item starts at STATUS_NO_CACHE.
	 */
	final int STATUS_NO_CACHE = 0;
	final int STATUS_NETWORK_LOADING = 1;
	final int STATUS_FILE_CACHE = 2;
	final int STATUS_MEM_LOADING = 3;
	final int STATUS_MEM_CACHE = 4;

	interface CacheListener {
		public void onCache(int position, Item item);
	}

	public void create(String urls[]) {
		for (int i = 0; i < urls.length; i++) {
			Item item = new Item();
			item.status = STATUS_NO_CACHE;
			item.url = urls[i];
			item.pathName = "";
		}
	}

	public Bitmap getImageCache(int position, String url, Object extra) {
		return null;
	}

	public boolean cache(int position, int direction) {
		return false;
	}

	public void cancel(int position, int direction) {

	}

}
