/*
 * Receives ListDownloader events: an item started, or finished with code 200 or 400.
 */
package com.sdk.tornado.apptoolkit;

public interface ListDownloaderHandler {
	public void onNewItem(ListDownloader.ListDownloadItem item) ;
	public void onResult(int code, ListDownloader.ListDownloadItem item);
}
