/*
 * Checks that AsyncHttpClient saves a URL's body to a file and calls back on the main looper, for
 * both an existing and a missing resource.
 */
package com.cylatra.extern.async.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sdk.android.lcong.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AsyncHttpClientTest extends AppTestBase {
	/**
	 * Slot 0 records whether the callback ran on the main looper, slot 1 the error and slot 2 the
	 * written file; slot 0 stays null until the callback has run.
	 */
	final Object[] mResult = new Object[3];

	void fetch(String url, File to) throws Exception {
		AsyncHttpClient.execute(new AsyncHttpGet(url), to.getPath(), new AsyncHttpClient.FileCallback() {
			@Override
			public void onCompleted(Exception e, AsyncHttpResponse response, File result) {
				mResult[0] = Looper.myLooper() == Looper.getMainLooper();
				mResult[1] = e;
				mResult[2] = result;
			}
		});
		// The callback must not have run inside execute; waitFor idles the main looper until it
		// runs.
		assertNull(mResult[0]);
		assertTrue(waitFor(() -> mResult[0] != null));
		assertTrue((Boolean) mResult[0]);
	}

	@Test
	public void fetchesThumbnailToFileOnMainLooper() throws Exception {
		File to = File.createTempFile("thumb", ".png");
		fetch("http://content.example/thumb/101.png", to);
		assertNull(mResult[1]);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/thumb/101.png").toPath()),
				Files.readAllBytes(((File) mResult[2]).toPath()));
	}

	@Test
	public void missingFileGivesError() throws Exception {
		fetch("http://content.example/thumb/none.png", File.createTempFile("thumb", ".png"));
		assertNotNull(mResult[1]);
		assertNull(mResult[2]);
	}
}
