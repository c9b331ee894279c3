package com.sdk.android.lcong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

/** Starts the backend stand-in on port 80 (stubs/hosts points the app's hosts at it). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static BackendServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		if (sServer != null) return;
		try {
			sServer = BackendServer.start(80, new File("stubs/data"));
		} catch (BindException alreadyRunning) {
			// started by an earlier test class in another class loader
		}
	}

	/** Runs the main looper until the condition holds; false after 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return true;
		}
		return false;
	}
}
