package com.sdk.android.apptoolkit.platform;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.File;

public class CacheControl {
	/**
	 * Deletes the files in dirPath, and its subfolders when recursive is set; the folder itself
	 * only when deleteDir is set. An empty path does nothing.
	 */
	public static void clearDir(String dirPath, boolean deleteDir, boolean recursive) {
		if (dirPath.length() > 0) {
			clear(new File(dirPath), deleteDir, recursive, Long.MAX_VALUE);
		}
	}

	/**
	 * Deletes files in the app's cache folder, where WebView keeps its cache, that are older than
	 * the given number of days; 0 deletes them all.
	 */
	public static void clearWebCache(Context context, int days) {
		clear(context.getCacheDir(), false, true, System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS);
	}

	static void clear(File dir, boolean deleteDir, boolean recursive, long before) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (recursive) {
						clear(file, true, true, before);
					}
				} else if (file.lastModified() < before) {
					file.delete();
				}
			}
		}
		if (deleteDir) {
			dir.delete();
		}
	}
}
