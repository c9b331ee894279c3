/*
 * Exercises my page's word, download and bookmark tabs and the chat room, starting each from the
 * home screen and reusing HomeJobsTest's helpers. myPage opens menu entry 1, waits for the sub tab
 * container, clicks a tab and idles the main looper so the tab's fragment is in place. menu and
 * confirm act on the latest dialog, so each must follow the action that opened it. addDownload
 * hands an article's row to FileDownloadManager, which the download tab lists. Free and paid
 * states come from a test purchase, a coupon or neither.
 */
package com.sdk.android.lcong;

import static com.sdk.android.lcong.HomeJobsTest.home;
import static com.sdk.android.lcong.HomeJobsTest.layout;
import static com.sdk.android.lcong.HomeJobsTest.slideMenu;
import static com.sdk.android.lcong.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.lcong.billing.IabLicMgr;
import com.sdk.android.lcong.billing.PurchaseActivity;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.lcong.billing.v3.IabHelper;
import com.sdk.android.lcong.billing.v3.Purchase;
import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.android.lcong.mypage.DownloadTab;
import com.sdk.android.lcong.mypage.FileDownloadManager;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.apptoolkit.ListDownloader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Vector;

/** My page (words, downloads, bookmarks) and the chat room, each started as the app starts it. */
public class MyPageChatTest extends AppTestBase {

	static MainHomeActivity myPage(MainHomeActivity home, int tab) throws Exception {
		slideMenu(home, 1);
		assertTrue(waitFor(() -> home.findViewById(R.id.mySubTabBody) != null));
		home.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the row and picks the context menu entry. */
	static void menu(ListView list, int row, int entry) {
		// The long press opens an AlertDialog list, and entry is the position clicked in it;
		// idling lets the chosen action run.
		list.getChildAt(row).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
		idle();
	}

	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void addDownload(int itemId) {
		// Callers wait for the home list to have rows first, so ArticleListManager already holds
		// the item.
		FileDownloadManager.getInstance().addItem(ArticleListManager.getInstance().getItem(itemId).mDbRow, 3);
	}

	@Test
	public void freeUserKeepsThreeWordsSpeaksAndDeletesThePressedOne() throws Exception {
		// Four words are added, one more than the free limit.
		for (String w : new String[] { "council", "voted", "spring", "market" })
			WordListManager.getInstance().add(w, "meaning of " + w);
		MainHomeActivity home = myPage(home(), R.id.mysubTabButton1);
		ListView list = layout((ListView) home.findViewById(R.id.wordListView));
		// Row 0 is the header with the free-user notice; a long press on it must open no dialog,
		// so the latest dialog stays the same.
		assertEquals("The free users can store 3 words.", ((TextView) list.getChildAt(0)).getText().toString());
		Dialog shown = ShadowDialog.getLatestDialog();
		list.getChildAt(0).performLongClick();
		assertSame(shown, ShadowDialog.getLatestDialog());
		// Count 4 is the header plus three words, so only three of the four were kept.
		assertEquals(4, list.getCount());
		// Tapping position 2 speaks that row's word through TextToSpeech.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals("spring", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// Deleting row 1 with the first menu entry moves spring up to row 1 and leaves the header
		// plus two words.
		menu(list, 1, 0);
		assertEquals("spring", layout(list).getChildAt(1).getTag());
		assertEquals(3, list.getCount());
		home.findViewById(R.id.mysubTabButton3).performClick();
		// The tab swap replaces the list view, so the wait compares against the old instance.
		assertTrue(waitFor(() -> home.findViewById(R.id.wordListView) != list));
		// the bookmark tab, as coded, lists the saved words
		assertEquals("spring", layout((ListView) home.findViewById(R.id.wordListView)).getChildAt(0).getTag());
		home.findViewById(R.id.mysubTabButton1).performClick();
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.wordListView)).getHeaderViewsCount() == 1));
		ListView words = layout((ListView) home.findViewById(R.id.wordListView));
		// After entry 1 on row 1 only the header is left, a count of 1.
		menu(words, 1, 1);
		assertEquals(1, layout(words).getCount());
	}

	@Test
	public void downloadsOfFreeUserAreDeletedBehindSubscribePrompt() throws Exception {
		MainHomeActivity home = home();
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));
		addDownload(101);
		myPage(home, R.id.mysubTabButton2);
		// Opening the download tab as a free user empties the download list, and confirming the
		// prompt that follows starts PurchaseActivity.
		assertEquals(0, FileDownloadManager.getInstance().getFullList().getCount());
		confirm();
		assertEquals(PurchaseActivity.class.getName(), started(home));
	}

	@Test
	public void playSubscriberGetsNoBannerAndKeepsDownloads() throws Exception {
		// A test purchase of the subscription SKU, followed by starting the license manager, makes
		// the user a subscriber; the purchases are cleared in finally.
		IabHelper.addTestPurchase(new Purchase("GPA.1", IabLicMgr.getSubItemSku(), System.currentTimeMillis(), 0));
		try {
			AppContext.getLicMgr().start(RuntimeEnvironment.getApplication());
			MainHomeActivity home = home();
			assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));
			// The detail screen reads its item from the static ArticleDetailFragment.mPlayItem, so
			// it is set before the build; for a subscriber, the banner frame has no children.
			ArticleDetailFragment.mPlayItem = ArticleListManager.getInstance().getItem(101);
			Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class).setup().get();
			assertEquals(0, ((FrameLayout) detail.findViewById(R.id.articleBanner)).getChildCount());
			addDownload(101);
			myPage(home, R.id.mysubTabButton2);
			assertEquals(1, layout((ListView) home.findViewById(R.id.downloadListView)).getCount());
		} finally {
			IabHelper.clearTestPurchases();
		}
	}

	@Test
	public void downloadsOfSubscriberListWithThumbnailsOpenAndDelete() throws Exception {
		MainHomeActivity home = home();
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));
		String thumb = "http://content.example/thumb/101.png";
		// Waits until the home list has cached 101's thumbnail under the image cache path, since
		// the download row shows that file.
		assertTrue(waitFor(() -> new File(ListDownloader.getFilePathName(thumb, SettingsActivity.PATH_IMAGE_CACHE, "thumb")).exists()));
		// Activating the coupon gives the user paid status, so the downloads below are kept.
		new PurchaseDatabase(home).activateCoupon(home, "t-home", "lcong_coupon@1");
		addDownload(101);
		addDownload(107);
		myPage(home, R.id.mysubTabButton2);
		ListView list = (ListView) home.findViewById(R.id.downloadListView);
		assertEquals(2, layout(list).getCount());
		// 107 first; 101 shows the thumbnail the home list cached (96 px wide, the placeholder 24)
		assertEquals(96, ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.thumbImage)).getDrawable()).getBitmap().getWidth());
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(ArticleDetailActivity.class.getName(), started(home));
		assertEquals("101", ArticleDetailFragment.mPlayItem.getItemId());
		// Entry 1 on row 0, once confirmed, deletes 107 and leaves 101; entry 2 then deletes 101.
		menu(list, 0, 1);
		confirm();
		assertEquals(1, layout(list).getCount());
		assertEquals("101", list.getChildAt(0).getTag());
		menu(list, 0, 2);
		confirm();
		assertEquals(0, layout(list).getCount());
		// the tab's thumbnail loader records each downloaded file on its item
		DownloadTab tab = (DownloadTab) home.getSupportFragmentManager().findFragmentById(R.id.mainBody)
				.getChildFragmentManager().findFragmentById(R.id.mySubTabBody);
		PlayListItem item = ArticleListManager.getInstance().getItem(102);
		tab.loadThumbImages(new Vector<PlayListItem>(Collections.singletonList(item)));
		// The wait needs both a path set on the item and the file existing on disk.
		assertTrue(waitFor(() -> item.mThumbPathName != null && new File(item.mThumbPathName).exists()));
	}

	static void get(String url) throws Exception {
		new URL(url).openStream().close();
	}

	/**
	 * Scans adapter positions for a cursor row whose column 2 equals the line and returns -1 if
	 * none matches; callers subtract the first visible position to get a child index.
	 */
	static int row(ListView list, String line) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (line.equals(((Cursor) list.getItemAtPosition(i)).getString(2))) return i;
		return -1;
	}

	@Test
	public void chatPollsAndOffersNameScriptSuggestionsTtsAndSettings() throws Exception {
		MainHomeActivity home = HomeJobsTest.cardMode();
		home.findViewById(R.id.openTalkCell).performClick();
		get("http://chatserver.example/test/jsp/chat/writeMessageDb.jsp?msg=anna%20%3A%20hello%20room");
		ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView messages = (ListView) chat.findViewById(R.id.messageListView);
		EditText input = (EditText) chat.findViewById(R.id.chatInput);
		assertTrue(waitFor(() -> row(messages, "anna : hello room") >= 0));
		int anna = row(messages, "anna : hello room");
		// Clicking anna's message puts her name and a comma into the input.
		messages.performItemClick(layout(messages).getChildAt(anna - messages.getFirstVisiblePosition()), anna, 0);
		assertEquals("anna,", input.getText().toString());

		chat.findViewById(R.id.showTextButton).performClick();
		// The script popup's title is the article that the cover tile opened.
		View popup = shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Rivers Rise After Heavy Rain", ((TextView) popup.findViewById(R.id.scriptTitle)).getText().toString());
		ListView script = (ListView) popup.findViewById(R.id.scriptListView);
		boolean[] changed = { false };
		// The observer marks the script adapter as changed, so the wait passes only after a load
		// has notified it.
		script.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override public void onChanged() { changed[0] = true; }
		});
		assertTrue(waitFor(() -> changed[0] && layout(script).getChildCount() == 3));
		// Position 1 copies that script sentence into the input.
		script.performItemClick(null, 1, 1);
		assertEquals("Officials asked people to stay away from the water.", input.getText().toString());

		chat.findViewById(R.id.speakButton).performClick();
		// After the speak button is pressed, the TTS preference must read off.
		assertFalse(Preferences.getInstance().isTTSOn(chat));

		input.setText("");
		// The first entry in the suggestion dialog fills the emptied input.
		chat.findViewById(R.id.suggestButton).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.suggestListView)).performItemClick(null, 0, 0);
		idle();
		assertEquals("Good morning", input.getText().toString());

		chat.findViewById(R.id.setupButton).performClick();
		// Settings is started for a result, and the RESULT_OK delivered below must make the chat
		// read the profile from the server again.
		Intent settings = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// agreed in the settings' web page meanwhile; the return asks the server again
		get("http://company.example/test/jsp/register/register_lang_step01.jsp?agree=1&deviceId=" + DeviceId.getDeiviceId(chat));
		// mContractOk is reset, so only a fresh server read can satisfy the wait.
		ProfileManager.getInstance().mContractOk = false;
		shadowOf(chat).receiveResult(settings, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> ProfileManager.getInstance().isContractOk()));
	}
}
