package com.sdk.android.lcong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import backend.BackendServer;

import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.lcong.home.ImageDownloadManager;
import com.sdk.android.lcong.mypage.ArticleDownloadManager;
import com.sdk.android.lcong.mypage.FileDownloadManager;
import com.sdk.android.lcong.mypage.MyWordManager;
import com.sdk.tornado.apptoolkit.DbManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in on port 80 (stubs/hosts points the app's hosts at it). Each test
 * gets a new application, so the process-wide singletons that hold it are let go after each test,
 * as a new process would.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
	public static BackendServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		if (sServer != null) return;
		try {
			sServer = BackendServer.start(80, 443, new File("stubs/data"));
		} catch (BindException alreadyRunning) {
			// started by an earlier test class in another class loader
		}
	}

	static final Class<?>[] SINGLETONS = { LocalBroadcastManager.class, WordListManager.class,
		MyWordManager.class, ArticleDownloadManager.class, ImageDownloadManager.class,
		FileDownloadManager.class, ArticleListManager.class, ProfileManager.class };

	@After
	public void endProcess() throws Exception {
		DbManager.getInstance().close();
		for (Class<?> singleton : SINGLETONS) {
			Field instance = singleton.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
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
