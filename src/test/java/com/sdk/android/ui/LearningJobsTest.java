/*
 * Drives each learning screen the way the app reaches it, most often by setting the static item
 * field the screen reads before the activity is built. Before each test, loadPlayList fetches the
 * server's play list, loads it into ArticleListManager and keeps article 101 in item. It also
 * registers every source with ShadowMediaPlayer as a 6000 ms clip and records every MediaPlayer
 * created in players. Time advances only through play, which steps the main looper's fake clock,
 * and next reads the activity started after pending work runs.
 */
package com.sdk.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.comm.dao.PlayListDataConnector;
import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.lcong.Preferences;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.ScriptDataList;
import com.sdk.android.lcong.TalksActivity;
import com.sdk.android.lcong.UriSchemeProxyActivity;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.android.lcong.player.PlayerScriptListAdapter;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.android.ui.reader.ReaderPage;
import com.sdk.android.ui.reader.TextReaderActivity;
import com.sdk.android.ui.speaking.SpanPlayer;
import com.sdk.android.ui.speaking.SpeakingActivity;
import com.sdk.android.ui.words.WordBoardGame;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.download.FileDownloadService;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The learning screens (issue 7, jobs 1-6), each started the way the app starts it. */
public class LearningJobsTest extends AppTestBase {
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener in creation order, so index 0 is the first player a screen
	 * makes.
	 */
	final List<MediaPlayer> players = new ArrayList<>();
	PlayListItem item;

	@Before
	public void loadPlayList() throws Exception {
		// As PlayListAdapter.onResult: the server's play list goes to ArticleListManager.
		final PlayListDataConnector list = new PlayListDataConnector();
		final AtomicBoolean loaded = new AtomicBoolean();
		// open finishes asynchronously; loaded becomes true only for code 200, and progress
		// callbacks are ignored.
		list.open(new ListConnectionHandler() {
			@Override
			public void onResult(int code, ListConnection connection) {
				loaded.set(code == 200);
			}

			@Override
			public void onProgress(int code, Object param) {
			}
		});
		assertTrue(waitFor(loaded::get));
		ArticleListManager.getInstance().create(list.getList());
		item = ArticleListManager.getInstance().getItem(101);
		for (PlayListItem each : list.getList())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(each.getSourcePath())), new MediaInfo(6000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Steps in 50 ms slices so timed callbacks fire close to when they are due; the total rounds
	 * up to a multiple of 50, so play(120) idles 150 ms.
	 */
	static void play(int ms) {
		for (int t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// A null intent becomes an explicit intent for the requested class.
		return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Idles the looper first so starts posted by clicks have happened; getNextStartedActivity
	 * removes the intent it returns.
	 */
	static String next(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Builds a minimal article with the fixed source and a single extra column, for edge cases.
	 */
	static PlayListItem article(String column, String value) {
		DbRow row = new DbRow();
		row.add("source", "http://content.example/media/101.wav");
		row.add(column, value);
		return new PlayListItem(row);
	}

	/**
	 * Activates a coupon in PurchaseDatabase so that paid features unlock, then closes the
	 * database.
	 */
	void subscribe() {
		PurchaseDatabase pdb = new PurchaseDatabase(app);
		pdb.activateCoupon(app, "test-order", "lcong_coupon@1");
		pdb.close();
	}

	@Test
	public void articleDetail() throws Exception {
		ArticleDetailFragment.mPlayItem = item; // as PlayListFragment's row click
		ArticleDetailActivity detail = start(ArticleDetailActivity.class, null);
		assertEquals("City Plans a New Park", text(detail, R.id.titleText));
		assertEquals(item.getSummary(), text(detail, R.id.summaryText));
		assertTrue(text(detail, R.id.keywords).startsWith("council:a group that makes local laws\r\nvoted:"));
		// The detail opens a dialog on start; its positive button leads to the word game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(WordBoardGame.class.getName(), next(detail));

		detail.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		detail.findViewById(R.id.lectureButton).performClick();
		Intent lecture = shadowOf(detail).getNextStartedActivity();
		assertEquals(NeoWebBrowser.class.getName(), lecture.getComponent().getClassName());
		assertTrue(lecture.getDataString().endsWith("&ItemId=101"));
		detail.findViewById(R.id.chattingButton).performClick();
		assertEquals(ChatMainActivity.class.getName(), next(detail));

		final View banner = ((ViewGroup) detail.findViewById(R.id.articleBanner)).getChildAt(0);
		assertTrue(waitFor(() -> banner.getVisibility() == View.VISIBLE));

		// Once subscribed, the download button starts FileDownloadService rather than the purchase
		// screen.
		subscribe();
		detail.findViewById(R.id.downloadButton).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
	}

	@Test
	public void player() throws Exception {
		PlayerActivity.mPlayListItem = item; // as the detail's title image
		PlayerActivity player = start(PlayerActivity.class,
				new Intent(app, PlayerActivity.class).putExtra(PlayerActivity.PARAM_FULLSCREEN, true));
		final ListView script = player.findViewById(R.id.scriptListView);
		assertTrue(waitFor(() -> script.getAdapter() != null));
		PlayerScriptListAdapter captions = (PlayerScriptListAdapter) script.getAdapter();
		assertEquals("The city council voted to build a new park.",
				((ScriptDataList.CaptionData) captions.getItem(0)).mText);
		// The screen starts playback on its own; after 3.5 seconds the caption highlight is on the
		// second line.
		assertTrue(players.get(0).isPlaying());
		play(3500);
		assertEquals(1, captions.mSelectionIndex);

		int[] modeButtons = { R.id.capButton1, R.id.capButton2, R.id.capButton3 };
		// The mode buttons are clicked in reverse order, and each one stores its index as the
		// script mode.
		for (int mode : new int[] { 2, 1, 0 }) {
			player.findViewById(modeButtons[mode]).performClick();
			assertEquals(mode, Preferences.getInstance().getScriptMode());
		}
		// Unsubscribed, the fourth button offers font size; after subscribing it offers play
		// speed.
		player.findViewById(R.id.capButton4).performClick();
		assertEquals("Select Font Size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		subscribe();
		player.findViewById(R.id.capButton4).performClick();
		assertEquals("Select playspeed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// the speed in use, 1.0x, is the one marked
		assertEquals(6, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		// Choosing the first speed must leave the caption text size as it was, and the reopened
		// dialog marks that choice.
		float size = ((TextView) captions.getView(0, null, script)).getTextSize();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(size, ((TextView) captions.getView(0, null, script)).getTextSize(), 0);
		player.findViewById(R.id.capButton4).performClick();
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

		player.onBackPressed();
		// Leaving the screen releases the player, which puts it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void textReader() throws Exception {
		ReaderPage.mPlayItem = ArticleListManager.getInstance().getLatestItem(); // CoverFragment's reading tile
		Activity reader = start(TextReaderActivity.class, null);
		final ListView script = reader.findViewById(R.id.readingScriptListView);
		// The reader is ready once its adapter holds four rows; row 1 holds the article's first
		// sentence.
		assertTrue(waitFor(() -> script.getAdapter() != null && script.getAdapter().getCount() == 4));
		assertEquals("Rivers Rise After Heavy Rain", text(reader, R.id.titleText));
		assertEquals("Heavy rain caused rivers to rise across the region.",
				((TextView) script.getAdapter().getView(1, null, script)).getText().toString());
	}

	@Test
	public void shadowSpeaking() throws Exception {
		ArticleDetailFragment.mPlayItem = item; // the detail's shadow-speak button reads it
		// Every source without its own media info, such as the recordings, is reported as a 3000
		// ms clip.
		ShadowMediaPlayer.setMediaInfoProvider(recording -> new MediaInfo(3000, 0)); // shadow-<ms>.mp4
		Activity speaking = start(SpeakingActivity.class, null);
		final ListView script = speaking.findViewById(R.id.scriptListView2);
		assertTrue(waitFor(() -> script.getAdapter() != null));
		View start = speaking.findViewById(R.id.starShadowingButton);
		start.performClick();
		// 24 seconds covers the whole session: recording, replay and the closing message.
		play(24000);
		assertTrue(ShadowToast.showedToast("Start recording.."));
		assertTrue(ShadowToast.showedToast("Replay- Completed"));
		assertEquals("Shadow speaking has just finished...", ShadowToast.getTextOfLatestToast());
		// the closing SYNC ends the session, so the article's last line was practised too
		assertEquals(1, ((PlayerScriptListAdapter) script.getAdapter()).mSelectionIndex);
		// The button is unselected once the session ends.
		assertFalse(start.isSelected());

		start.performClick(); // a new session, stopped while recording
		play(4000);
		assertEquals("Start recording..", ShadowToast.getTextOfLatestToast());
		// The second click stops the session while it is recording; no further toasts may appear
		// in the next 8 seconds.
		start.performClick();
		assertEquals("Finish recording..", ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		play(8000);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void shadowSpeakingWaitsForCaptions() throws Exception {
		// This caption address yields no captions.
		ArticleDetailFragment.mPlayItem = article("caption", "http://content.example/caption/none.smi");
		Activity speaking = start(SpeakingActivity.class, null);
		final ListView script = speaking.findViewById(R.id.scriptListView2);
		assertTrue(waitFor(() -> script.getAdapter() != null));
		View start = speaking.findViewById(R.id.starShadowingButton);
		start.performClick(); // no captions: nothing to practise
		assertFalse(start.isSelected());
	}

	@Test
	public void spanPlayerStartsAgainAfterStop() throws Exception {
		SpanPlayer player = new SpanPlayer();
		player.init(app, Uri.parse(item.getSourcePath()));
		// EMULATE makes calls in a wrong player state behave as on a device instead of being
		// ignored.
		shadowOf(player.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.start();
		player.stop();
		// A ranged start after stop must play again.
		player.start(1000, 3000);
		assertTrue(player.mMediaPlayer.isPlaying());
		player.close();
	}

	@Test
	public void wordGame() throws Exception {
		ArticleDetailFragment.mPlayItem = item; // the detail's study-words prompt reads it
		WordBoardGame game = start(WordBoardGame.class, null);
		final TextView sentence = game.findViewById(R.id.sentence);
		// The sentence arrives asynchronously, so the test waits for it before reading the cards.
		assertTrue(waitFor(() -> sentence.getText().length() > 0));
		assertEquals("The city council voted to build a new park.", sentence.getText().toString());
		ViewPager pager = (ViewPager) ((ViewGroup) game.findViewById(R.id.bodyView)).getChildAt(0);
		// Article 101 has three keyword cards, and the first is council.
		assertEquals(3, pager.getAdapter().getCount());
		View card = pager.getChildAt(0);
		assertEquals("council", ((TextView) card.findViewById(R.id.newWord)).getText().toString());
		// Tapping a card speaks the word through TextToSpeech; its meaning appears within a
		// second.
		card.performClick();
		assertEquals("council", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		play(1000);
		assertEquals("a group that makes local laws", ((TextView) card.findViewById(R.id.meaning)).getText().toString());
		card.findViewById(R.id.addToMyWord).performClick();
		Cursor words = WordListManager.getInstance().getList();
		assertTrue(words.moveToFirst());
		// Saving the word puts it in column 2 of the word list's first row.
		assertEquals("council", words.getString(2));
		words.close();

		// an empty entry and one without a meaning are left out
		ArticleDetailFragment.mPlayItem = article("keywords", "council:a group that makes local laws//voted");
		game = start(WordBoardGame.class, null);
		assertEquals(1, ((ViewPager) ((ViewGroup) game.findViewById(R.id.bodyView)).getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void talks() throws Exception {
		// The proxy handles the deep link, finishes itself and starts TalksActivity with the
		// link's item id and title.
		Activity link = start(UriSchemeProxyActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("lcong://openTalk?itemId=101&title=Park")));
		assertTrue(link.isFinishing());
		FragmentActivity talks = start(TalksActivity.class, shadowOf(link).getNextStartedActivity());
		assertEquals("Talks", text(talks, R.id.title).trim());
		ViewGroup board = (ViewGroup) talks.getSupportFragmentManager().findFragmentById(R.id.bodyView).getView();
		// The board's WebView is the last child of the fragment's view.
		WebView web = (WebView) board.getChildAt(board.getChildCount() - 1);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://talks.example/voanews/jsp/talksList.jsp?itemId=101&title=Park"));
		talks.findViewById(R.id.writeTalkButton).performClick();
		// The write button loads the write page for the same item id.
		assertEquals("http://board.example/test/jsp/writeTalks.htm?itemId=101", shadowOf(web).getLastLoadedUrl());
	}
}
