/*
 * Checks MainHomeActivity's navigation: from splash to the article list, between list and card
 * modes, through the slide menu and the bottom tab buttons, and on network loss. It also covers a
 * failed upgrade download, deep links and push notices. home builds the activity from any intent,
 * body returns the fragment in the main body container, and next waits for and consumes the next
 * started intent. link resolves a browsable VIEW intent through the package manager and runs
 * UriSchemeProxyActivity to get the intent it forwards. opened checks where a menu index leads: 0
 * and 1 swap the body fragment, while 2 and 3 start separate activities.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.sdk.android.lcong.home.cardview.HomeCardViewFragment;
import com.sdk.android.lcong.home.coverpage.CoverPagerFragment;
import com.sdk.android.lcong.mypage.DownloadTab;
import com.sdk.android.lcong.mypage.MyPageTab;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.android.lcong.push.AppNotification;
import com.sdk.android.lcong.slidemenu.ContentListActivty;
import com.sdk.android.ui.playlist.PlayListFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainHomeActivityTest extends AppTestBase {

	static MainHomeActivity home(Intent intent) {
		return Robolectric.buildActivity(MainHomeActivity.class, intent).setup().get();
	}

	static Fragment body(MainHomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.mainBody);
	}

	static Intent next(Activity activity) throws Exception {
		// The activity may start its next screen after setup returns, so the intent is peeked for
		// until it exists, then taken off the queue.
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the link as a browser does: resolved through the manifest to UriSchemeProxyActivity. */
	static Intent link(String uri) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
		// Resolving first proves that the manifest's intent filter routes the link to the proxy
		// activity.
		assertEquals(UriSchemeProxyActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		Intent started = next(Robolectric.buildActivity(UriSchemeProxyActivity.class, view).setup().get());
		assertEquals(MainHomeActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void splashOpensListOfServerArticles() throws Exception {
		Intent started = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(MainHomeActivity.class.getName(), started.getComponent().getClassName());
		ListView list = (ListView) home(started).findViewById(R.id.playListView);
		// The home started from splash must list exactly the two articles the server returns.
		assertTrue(waitFor(() -> list.getCount() == 2));
		assertEquals("City Plans a New Park", ((PlayListItem) list.getItemAtPosition(0)).getTitle());
		assertEquals("Rivers Rise After Heavy Rain", ((PlayListItem) list.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void modeButtonSwitchesListAndCards() throws Exception {
		MainHomeActivity home = home(new Intent());
		assertTrue(body(home) instanceof PlayListFragment);
		home.findViewById(R.id.modeButton).performClick();
		// The card fragment is a child of the cover pager and may attach later, so the wait also
		// requires its view before that view's own mode button is clicked.
		assertTrue(waitFor(() -> body(home) instanceof CoverPagerFragment && body(home).getChildFragmentManager()
				.getFragments().stream().anyMatch(f -> f instanceof HomeCardViewFragment && f.getView() != null)));
		Fragment cards = body(home).getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeCardViewFragment).findFirst().get();
		cards.getView().findViewById(R.id.modeButton).performClick();
		assertTrue(waitFor(() -> body(home) instanceof PlayListFragment));
	}

	@Test
	public void gnbAndSlideMenuEntriesOpenTheirScreens() throws Exception {
		MainHomeActivity home = home(new Intent());
		ViewGroup menuItems = (ViewGroup) home.getResideMenu().findViewById(R.id.layout_left_menu);
		home.findViewById(R.id.slideMenuButton).performClick();
		assertTrue(home.getResideMenu().isOpened());
		// Entries are clicked from 3 down to 0 with the menu opened once; each click must leave it
		// closed, and the loop ends back on the list.
		for (int i = 3; i >= 0; i--) {
			menuItems.getChildAt(i).performClick();
			assertFalse(home.getResideMenu().isOpened());
			opened(home, i);
		}
		int[] gnb = { R.id.gnbButton1, R.id.gnbButton2, R.id.gnbButton3, R.id.gnbButton4 };
		int shown = 0;
		// shown starts at 0 because the list tab is on at launch; in the order 3, 1, 2, 0 the
		// expected highlight goes 0, 1, 1, 0, since entries 2 and 3 leave it unchanged.
		for (int i : new int[] { 3, 1, 2, 0 }) {
			home.findViewById(gnb[i]).performClick();
			opened(home, i);
			// products and settings are screens of their own: the highlight stays on the tab shown
			if (i < 2) shown = i;
			for (int b = 0; b < 4; b++) assertEquals(b == shown, home.findViewById(gnb[b]).isSelected());
		}
	}

	@Test
	public void newsPageGoesWithTheNextCategory() throws Exception {
		MainHomeActivity home = home(new Intent());
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));
		ViewGroup panel = (ViewGroup) home.findViewById(R.id.playListPanel);
		int views = panel.getChildCount();
		// The first click on subButton5 adds one view to the panel and the second adds none;
		// switching to subButton2 removes it again.
		home.findViewById(R.id.subButton5).performClick();
		home.findViewById(R.id.subButton5).performClick();
		assertEquals(views + 1, panel.getChildCount());
		home.findViewById(R.id.subButton2).performClick();
		assertEquals(views, panel.getChildCount());
	}

	@Test
	public void lostNetworkAsksToRetry() throws Exception {
		MainHomeActivity home = home(new Intent());
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both mobile and wifi info cleared, reopening the first tab must raise an alert
		// whose positive button reads Retry.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		home.findViewById(R.id.gnbButton1).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	static void opened(MainHomeActivity home, int entry) throws Exception {
		if (entry >= 2) {
			Class<?> screen = entry == 2 ? ContentListActivty.class : SettingsActivity.class;
			// The started intent is consumed here, so the caller cannot read it again.
			assertEquals(screen.getName(), next(home).getComponent().getClassName());
		} else {
			Class<?> screen = entry == 0 ? PlayListFragment.class : MyPageTab.class;
			assertTrue(waitFor(() -> screen.isInstance(body(home))));
		}
	}

	@Test
	public void failedUpgradeDownloadClosesItsProgress() throws Exception {
		System.setProperty("backend.version", "2"); // the stand-in has no APK to download
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// With backend.version set to 2 the splash must show an alert. Its positive button
			// starts the download, and the wait requires the progress dialog to have been created
			// and then closed. The property is cleared in finally.
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(waitFor(() -> splash.mDownloadProgress != null && !splash.mDownloadProgress.isShowing()));
		} finally {
			System.clearProperty("backend.version");
		}
	}

	@Test
	public void itemLinkAutoplaysThatItem() throws Exception {
		link("lcong://news"); // no item id: opens home
		// An item link with an itemId makes home start PlayerActivity for that item straight away.
		MainHomeActivity home = home(link("lcong://item?itemId=102"));
		assertEquals(PlayerActivity.class.getName(), next(home).getComponent().getClassName());
		assertEquals("102", PlayerActivity.mPlayListItem.getItemId());
	}

	@Test
	public void downloadLinkOpensDownloads() throws Exception {
		Intent started = link("lcong://download?itemId=101");
		// The proxy passes the item id on as a string extra, and home must then show MyPageTab
		// with DownloadTab in its sub body.
		assertEquals("101", started.getStringExtra("itemId"));
		MainHomeActivity home = home(started);
		assertTrue(waitFor(() -> body(home) instanceof MyPageTab && body(home).getChildFragmentManager()
				.findFragmentById(R.id.mySubTabBody) instanceof DownloadTab));
	}

	@Test
	public void noticeOpensItsPage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String url = "http://service.portal.example/notice.html";
		// pushNotice must return true; the intent saved in the first notification's content
		// PendingIntent is what a tap would deliver to home.
		assertTrue(AppNotification.pushNotice(app, "Notice", "New lecture series", 105, url, 12));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		Intent started = next(home(tapped));
		assertEquals(NeoWebBrowser.class.getName(), started.getComponent().getClassName());
		Activity browser = Robolectric.buildActivity(NeoWebBrowser.class, started).setup().get();
		// The browser's WebView is the first child of the content frame, and it must have loaded
		// the notice URL unchanged.
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
	}
}
