/*
 * Performs one HTTP GET or POST on a background thread with Apache HttpClient, reads the whole
 * response body into an HttpMessage, and reports it to the handler given at construction. Callers
 * pick the method with create(int), fill form fields through getRequestParam, may set mCookie, and
 * then call open, which parses the URL and starts HttpClientTask. The task and the caller's thread
 * share mRunning, mResponse and mHandler. close() waits briefly for the task, clears the flag and
 * the handler, and empties the response.
 */
package com.sdk.tornado.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.CancelledKeyException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpSession implements DataHandler {

	public static final int TIMERA_TIMEOUT = 5000;
	public static final int TIMERB_TIMEOUT = 5000;

	Thread mThread;
	URL mURL = null;
	InputStream inStream = null;
	HttpMessage mResponse;
	/**
	 * The task sets this true when it starts; close() clears it, which ends the read loop after
	 * its current read.
	 */
	boolean mRunning = false;
	HttpRequestParam mRequestParams = null;

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	public static final int METHOD_DELETE = 2;
	int mMethod = METHOD_GET;

	/**
	 * Sent as the Cookie request header when not empty, and read on the task thread when the
	 * request is built.
	 */
	public String mCookie;

	HttpSessionHandler mHandler = null;

	/**
	 * Static, so setDefaultUserAgent changes it for every session.
	 */
	static String mDefaultUserAgent = "ExampleApp/1.1.0 (WM 5.2.1.2.8; SCH-M495)";

	public HttpSession(HttpSessionHandler handler) {
		mHandler = handler;
	}

	public boolean create() {
		return true;
	}

	/**
	 * Only METHOD_POST gets a fresh HttpRequestParam here, which replaces any fields added before;
	 * other methods leave mRequestParams as it is.
	 */
	public boolean create(int method) {
		mMethod = method;

		if (mMethod == METHOD_POST)
			mRequestParams = new HttpRequestParam();

		return true;
	}

	/**
	 * Starts the request thread only when the URL has an explicit port or uses http or https. Returns
	 * false, with no thread started, when the URL does not parse.
	 */
	public boolean open(String url) {
		boolean result = false;

		try {
			mURL = new URL(url);
		} catch (Exception err) {
			return result;
		}
		int port = mURL.getPort();

		if ((port != 0 && port != -1)
				|| mURL.getProtocol().equalsIgnoreCase("http") == true
				|| mURL.getProtocol().equalsIgnoreCase("https") == true) {
			mThread = new Thread(new HttpClientTask(this));
			mThread.start();
			result = true;
		}

		return result;
	}

	/**
	 * Waits at most one second for the task to end by itself, and only after that wait does
	 * clearing mRunning stop a read loop that is still going. With mHandler cleared, a task that
	 * reaches its result check afterwards reports nothing.
	 */
	public void close() {

		if (mThread != null) {
			try {
				mThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		mRunning = false;
		mHandler = null;

		if (mResponse != null)
			mResponse.clear();
	}

	void closeSocket() {

	}

	public class HttpClientTask implements Runnable {
		Object mParent;
		int mCount;

		HttpClientTask(Object parent) {
			mParent = parent;
			mCount = 0;
		}

		public void run2() {
			try {
				HttpGet httpRequest = new HttpGet(mURL.toURI());
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				if (mCookie != null && mCookie.length() > 0) {
					httpRequest.setHeader("Cookie", mCookie);
				}
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				HttpEntity entity = httpResponse.getEntity();
				inStream = entity.getContent();
			} catch (Exception err) {
				err.printStackTrace();
			}
		}

		@Override
		public void run() {
			HttpUriRequest httpRequest = null;
			// Each read takes up to 4192 bytes, and all reads are appended to one HttpContent.
			byte[] data = new byte[4192];
			int read = 0, tot = 0;

			try {
				mRunning = true;

				// Both limits are 10000 ms: one for setting up the connection and one for each
				// wait on socket data.
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);

				// Any mMethod other than METHOD_GET builds a POST, and the form entity is attached
				// only when mRequestParams exists.
				if (mMethod == METHOD_GET)
					httpRequest = new HttpGet(mURL.toURI());
				else {
					httpRequest = new HttpPost(mURL.toURI());
					if (mRequestParams != null)
						((HttpPost) httpRequest).setEntity(mRequestParams
								.getUrlEncodedEntity());
				}
				HttpClient httpClient = new DefaultHttpClient(params);

				if (mCookie != null && mCookie.length() > 0) {
					httpRequest.setHeader("Cookie", mCookie);
				}

				HttpResponse httpResponse = httpClient.execute(httpRequest);
				HttpEntity entity = httpResponse.getEntity();

				inStream = entity.getContent();
				mResponse = new HttpMessage();
				HttpContent content = new HttpContent();

				if (inStream != null && mRunning == true) {
					// The loop ends when read returns -1 at end of stream or 0, or when mRunning
					// is cleared. Only positive counts are appended and summed into tot.
					do {
						read = inStream.read(data, 0, 4192);
						if (read > 0) {
							tot += read;
							content.append(data, 0, read);
						}
					} while (read > 0 && mRunning);
					inStream.close();
					inStream = null;
				}
				
				// mContentLength gets the number of bytes actually read rather than a header
				// value, so a 3000-byte body sets it to 3000.
				mResponse.mContent = content;
				mResponse.mContentLength = tot;
				// Releases this client's connections; each run builds a new client.
				httpClient.getConnectionManager().shutdown();

				if (mHandler != null) {
					// An error status with a body, such as a 404 page, is a failure too.
					if (tot > 0 && httpResponse.getStatusLine().getStatusCode() == 200)
						mHandler.onResult(200, mResponse);
					else
						mHandler.onResult(400, null);
				}
			} catch (Exception err) {
				err.printStackTrace();
				// Any failure, from converting the URI to a read error, reports 400 with null
				// data.
				if (mHandler != null) {
					mHandler.onResult(400, null);
				}
			}
		}
	}

	public boolean setHeader(String key, String value) {
		return false;
	}

	void setDefaultUserAgent(String userAgent) {
		mDefaultUserAgent = userAgent;
	}

	public HttpMessage getResponse() {
		return mResponse;
	}

	/**
	 * Created on first use, so fields can be added for any method, but the task attaches them only
	 * when it sends a POST.
	 */
	public HttpRequestParam getRequestParam() {
		if (mRequestParams == null)
			mRequestParams = new HttpRequestParam();

		return mRequestParams;
	}

	@Override
	public void connectReady() throws IOException {

	}

	@Override
	public void writeReady() throws IOException {

	}

	@Override
	public void readReady() throws IOException {

	}

	@Override
	public void updateInterestOps() {

	}

	@Override
	public void handleException(IOException ioe) {

	}

	@Override
	public void handleException(CancelledKeyException cke) {

	}
}
