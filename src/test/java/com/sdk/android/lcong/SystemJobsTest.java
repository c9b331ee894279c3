/*
 * Covers jobs that run outside the learning screens: the settings actions, deep links out of
 * notifications, the ad banner on the article detail, queued file downloads, the download content
 * provider and the crash reporter. Articles are built from DbRow by article, and push helpers are
 * borrowed from PushJobsTest. Services and providers are created by hand through Robolectric
 * controllers. Backend replies are awaited with waitFor from AppTestBase.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.sdk.android.lcong.da.DABanner;
import com.sdk.android.lcong.mypage.FileDownloadManager;
import com.sdk.android.system.ErrorReporter;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.download.FileDownloadProvider;
import com.sdk.tornado.download.FileDownloadService;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Settings, deep links, the banner, downloads, the download provider and the crash reporter. */
public class SystemJobsTest extends AppTestBase {

	/**
	 * Finds the row showing the preference with the given key by identity in the root adapter and
	 * clicks the list at that position; if the key is not on the screen, nothing is clicked.
	 */
	static void click(PreferenceActivity activity, int key) {
		ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == activity.findPreference(activity.getString(key)))
				activity.getListView().performItemClick(null, i, adapter.getItemId(i));
	}

	@Test
	public void settings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File cached = new File(app.getCacheDir(), "page.cache");
		// Both calls must succeed: the file must not already exist, and its modification time is
		// set to zero before the clear-cache row is clicked.
		assertTrue(cached.createNewFile() && cached.setLastModified(0));
		// A new-item notification is posted first, so that switching the preference off can be
		// seen to cancel it.
		PushJobsTest.setPush(R.string.keyPushNewArticle, true);
		Robolectric.buildIntentService(GCMIntentService.class, PushJobsTest.gcm("0")).create().handleIntent();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		// The preference was on, so this click turns it off and the posted notification must go.
		click(settings, R.string.keyPushNewArticle);
		assertNull(shadowOf(PushJobsTest.nm()).getNotification(PushJobsTest.NEW_ITEM));
		click(settings, R.string.keyCacheClearNow);
		assertFalse(cached.exists());
		click(settings, R.string.keyEditUserProfile);
		Intent profile = shadowOf(settings).getNextStartedActivity();
		assertEquals(NeoWebBrowser.class.getName(), profile.getComponent().getClassName());
		// The profile row opens the in-app browser on the https my-page for this device id.
		assertEquals("https://company.example/listeningcong/mypage/mypage.php?deviceId=" + DeviceId.getDeiviceId(app),
				profile.getDataString());
	}

	/**
	 * Builds a PlayListItem from a DbRow whose media source and caption addresses are derived from
	 * the id.
	 */
	static PlayListItem article(String id) {
		DbRow row = new DbRow();
		row.add("itemId", id);
		row.add("title", "Article " + id);
		row.add("category", "0");
		row.add("source", "http://content.example/media/" + id + ".wav");
		row.add("caption", "http://content.example/caption/" + id + ".smi");
		return new PlayListItem(row);
	}

	@Test
	public void downloadThenOpenFromNotification() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// download does not fetch anything itself; it starts FileDownloadService, which the test
		// then runs by hand with the captured intent.
		FileDownloadManager.getInstance().download(host, article("102"));
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FileDownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(FileDownloadService.class, start).create().startCommand(0, 1);
		assertTrue(waitFor(() -> FileDownloadManager.getInstance().isDownloaded("102")));

		// The finished download's notification holds an intent for UriSchemeProxyActivity, which
		// forwards to the home screen with a DOWNLOAD extra.
		Notification done = shadowOf(PushJobsTest.nm()).getNotification(888);
		Activity proxy = Robolectric.buildActivity(UriSchemeProxyActivity.class,
				shadowOf(done.contentIntent).getSavedIntent()).setup().get();
		Intent home = shadowOf(proxy).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.hasExtra("DOWNLOAD"));
	}

	@Test
	public void failedDownloadIsNoSuccessAndQueueGoesOn() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Item 190 is expected to fail and 102 to succeed; both start intents go to one service
		// instance in order, so a failure must not stop the queue.
		FileDownloadManager.getInstance().download(host, article("190"));
		FileDownloadManager.getInstance().download(host, article("102"));
		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<FileDownloadService> service = Robolectric.buildService(FileDownloadService.class, first)
				.create().startCommand(0, 1).withIntent(second).startCommand(0, 2);
		assertTrue(waitFor(() -> FileDownloadManager.getInstance().isDownloaded("102")));
		assertFalse(FileDownloadManager.getInstance().isDownloaded("190"));
		// Once the queue is done, the service stops itself.
		assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
	}

	@Test
	public void bannerOnFreeUsersDetail() throws Exception {
		// The detail screen reads this static item when it is created, so the field must be set
		// before the activity is built.
		ArticleDetailFragment.mPlayItem = article("101");
		ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class).setup().get();
		DABanner banner = (DABanner) ((FrameLayout) detail.findViewById(R.id.articleBanner)).getChildAt(0);
		assertTrue(waitFor(() -> banner.getVisibility() == View.VISIBLE));
		// The banner's ad list was requested over TLS, as recorded by the test server.
		assertTrue(sServer.mTlsPaths.contains("/test/jsp/da/DAList.jsp"));
		banner.getChildAt(0).performClick();
		assertEquals("http://lessons.example/listeningcong/list.php",
				shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadProviderAnswersQueries() throws Exception {
		// As on a device: the provider is created before CongApplication.onCreate opens the database.
		Application app = RuntimeEnvironment.getApplication();
		// The database is closed and the application instance cleared so that the provider's
		// onCreate runs without them; both are restored before any query.
		DbManager.getInstance().close();
		CongApplication.mInstance = null;
		Robolectric.buildContentProvider(FileDownloadProvider.class).create("dowloand");
		CongApplication.mInstance = (CongApplication) app;
		DbManager.getInstance().open(app);
		Uri uri = Uri.parse(FileDownloadProvider.URI);
		ContentValues row = new ContentValues();
		// A unique itemId keeps the selection from matching rows left by earlier runs, and the
		// status 3 written here is read back through the same provider.
		row.put("itemId", "p" + System.nanoTime());
		row.put("status", 3);
		app.getContentResolver().insert(uri, row);
		try (Cursor c = app.getContentResolver().query(uri, new String[] { "status" },
				"itemId=?", new String[] { row.getAsString("itemId") }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(3, c.getInt(0));
		}
	}

	@Test
	public void crashIsRecordedThenHandedOn() throws Exception {
		// The application installs an ErrorReporter as the default handler at startup.
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(installed instanceof ErrorReporter);
		AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
		// A recording handler is the default when the new reporter's init runs, and the test
		// expects the crash to reach it after being recorded.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
		ErrorReporter reporter = new ErrorReporter();
		reporter.init(RuntimeEnvironment.getApplication());
		Thread.setDefaultUncaughtExceptionHandler(reporter);
		try {
			Thread thread = new Thread(() -> { throw new IllegalStateException("crash-test"); });
			thread.start();
			thread.join();
		} finally {
			// The installed handler is restored even if join is interrupted, so later tests keep
			// the application's reporter.
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
		File trace = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.txt");
		// The reporter writes the trace to crash.txt in the files directory.
		assertTrue(new String(Files.readAllBytes(trace.toPath()), "UTF-8").contains("crash-test"));
		// assertSame on the message checks that the handed-on exception keeps the very string that
		// was thrown, since the literal is interned.
		assertSame("crash-test", handedOn.get().getMessage());
	}
}
