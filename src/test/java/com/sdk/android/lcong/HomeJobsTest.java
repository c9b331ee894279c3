/*
 * Exercises the home screen's cards, cover tiles, product lists and image downloaders by building
 * activities under Robolectric and clicking views the way a user would. The helpers chain
 * together: home builds MainHomeActivity, and cardMode waits for its list and switches to the
 * cover pager. cards digs the HomeCardViewFragment out of the body fragment's children, and layout
 * gives a ListView a fixed size so its rows exist as child views. started consumes the next
 * started intent, so repeated calls read successive launches in order. Other test classes reuse
 * these static helpers.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.android.lcong.home.ImageDownloadManager;
import com.sdk.android.lcong.home.ListViewDownloadManager;
import com.sdk.android.lcong.home.autocomplete.AutoCompleteActivity;
import com.sdk.android.lcong.home.cardview.CardView;
import com.sdk.android.lcong.home.cardview.EssayCardView;
import com.sdk.android.lcong.home.cardview.HomeCardView;
import com.sdk.android.lcong.home.cardview.HomeCardViewFragment;
import com.sdk.android.lcong.home.cardview.WebViewCardView;
import com.sdk.android.lcong.home.cardview.WordCardView;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.android.lcong.slidemenu.ContentCardListFragment;
import com.sdk.android.lcong.slidemenu.ProductContentCardView;
import com.sdk.android.lcong.slidemenu.ContentListActivty;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.android.ui.playlist.HomeViewPagerFragment;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.android.ui.reader.ReaderPage;
import com.sdk.android.ui.reader.TextReaderActivity;
import com.sdk.android.ui.words.WordBoardGame;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.Consumer;

/** Home cards, the cover page and the product lists, each started as the app starts it. */
public class HomeJobsTest extends AppTestBase {

	static MainHomeActivity home() {
		return Robolectric.buildActivity(MainHomeActivity.class).setup().get();
	}

	/** The list's mode button puts the cover pager (web page, cover, cards) in the home tab. */
	static MainHomeActivity cardMode() throws Exception {
		MainHomeActivity home = home();
		// The mode button is pressed only once the list has rows; idling the main looper then runs
		// the queued fragment work, so the pager is in place on return.
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));
		home.findViewById(R.id.modeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static MainHomeActivity slideMenu(MainHomeActivity home, int entry) {
		// Opens the slide menu, then clicks the left menu's child at index entry; in this file
		// entry 2 opens the product list screen.
		home.findViewById(R.id.slideMenuButton).performClick();
		((ViewGroup) home.findViewById(R.id.layout_left_menu)).getChildAt(entry).performClick();
		return home;
	}

	static String started(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call returns
		// the next launch; if nothing was started, it returns null and getComponent throws.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Clicks the row's first inner view rather than the row, so the inner view's own listener runs
	 * instead of the list's item click; row is a child index among laid-out views, not an adapter
	 * position.
	 */
	static void tap(ListView list, int row) {
		((ViewGroup) list.getChildAt(row)).getChildAt(0).performClick();
	}

	static ListView layout(ListView v) {
		// A ListView under Robolectric has no child views until it is measured and laid out; 480
		// by 4000 px holds every row these tests read, and the list is returned so calls can be
		// chained.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
		return v;
	}

	static HomeCardViewFragment cards(MainHomeActivity home) {
		// findFirst().get() throws NoSuchElementException if the cover pager has not yet attached
		// a HomeCardViewFragment as a child.
		return (HomeCardViewFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainBody).getChildFragmentManager()
				.getFragments().stream().filter(f -> f instanceof HomeCardViewFragment).findFirst().get();
	}

	@Test
	public void homeCardsOpenDetailWordGameAndEssay() throws Exception {
		MainHomeActivity home = cardMode();
		ListView list = (ListView) cards(home).getView();
		// header, then the first half of the seven articles: 101 card, word, essay; 102 the same; 103 card, word
		assertTrue(waitFor(() -> list.getCount() == 9));
		Class<?>[] kinds = { HomeCardView.class, WordCardView.class, EssayCardView.class };
		// Positions 1 to 6 cycle through the three kinds with (i - 1) % 3, and 7 and 8 map to i -
		// 7; for example i = 5 gives 4 % 3 = 1, a WordCardView, and i = 8 gives 1, also a
		// WordCardView.
		for (int i = 1; i < 9; i++)
			assertEquals(kinds[i < 7 ? (i - 1) % 3 : i - 7], layout(list).getChildAt(i).getClass());
		assertEquals("City Plans a New Park", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
		// The article card takes a click on itself, while the word and essay cards are tapped on
		// their inner view.
		list.getChildAt(1).performClick();
		assertEquals(ArticleDetailActivity.class.getName(), started(home));
		tap(list, 2);
		assertEquals(WordBoardGame.class.getName(), started(home));
		assertEquals("council", ((TextView) list.getChildAt(2).findViewById(R.id.todayWord)).getText().toString());
		tap(list, 3);
		Intent essay = shadowOf(home).getNextStartedActivity();
		assertEquals(NeoWebBrowser.class.getName(), essay.getComponent().getClassName());
		// The essay opens in NeoWebBrowser with the article id as the last query parameter.
		assertTrue(essay.getDataString().endsWith("&ItemId=101"));
	}

	@Test
	public void coverTilesOpenReaderChatAndSearch() throws Exception {
		MainHomeActivity home = cardMode();
		View reading = home.findViewById(R.id.readingCell);
		// The reading tile's title carries a count in parentheses.
		assertEquals("Reading(10)", ((TextView) reading.findViewById(R.id.tileTitleText)).getText().toString());
		reading.performClick();
		assertEquals(TextReaderActivity.class.getName(), started(home));
		// The reader's article is read from the static ReaderPage.mPlayItem that the tile click
		// set.
		assertEquals("Rivers Rise After Heavy Rain", ReaderPage.mPlayItem.getTitle());
		home.findViewById(R.id.openTalkCell).performClick();
		assertEquals(ChatMainActivity.class.getName(), started(home));
		assertEquals("107", ChatMainActivity.mPlayItem.getItemId());
		home.findViewById(R.id.dummyGoButton).performClick();
		// The search button's intent is fed to a new AutoCompleteActivity, which must start with
		// its input field.
		Activity search = Robolectric.buildActivity(AutoCompleteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertTrue(search.findViewById(R.id.suggestText) instanceof EditText);
	}

	@Test
	public void productContentsOpenPlayerOrDetailByLandingType() throws Exception {
		MainHomeActivity home = slideMenu(home(), 2);
		Intent products = shadowOf(home).getNextStartedActivity();
		// easy1 (landingType 0) starts with 104, lecture1 (landingType 1) with 105
		assertEquals(ArticleDetailActivity.class.getName(), openFirstContent(products, 1));
		assertEquals("104", ArticleDetailFragment.mPlayItem.getItemId());
		// A second product list is built from the same intent, because started already consumed
		// the first launch; row 2 is the second product, since row 0 is the header.
		assertEquals(PlayerActivity.class.getName(), openFirstContent(products, 2));
		assertEquals("105", PlayerActivity.mPlayListItem.getItemId());
	}

	String openFirstContent(Intent products, int row) throws Exception {
		// Product row 1 is the first product, and content row 1 is the first content below the
		// content list's header.
		ListView contents = contents(products(products), row);
		tap(contents, 1);
		return started((Activity) contents.getContext());
	}

	/** The product list once loaded: header and two products. */
	static ListView products(Intent products) throws Exception {
		ContentListActivty a = Robolectric.buildActivity(ContentListActivty.class, products).setup().get();
		ViewGroup body = (ViewGroup) a.findViewById(R.id.contentListView);
		// Count 3 is one header plus two products; child 0 of the container is the ListView that
		// the product list placed there.
		assertTrue(waitFor(() -> ((ListView) body.getChildAt(0)).getCount() == 3));
		return layout((ListView) body.getChildAt(0));
	}

	/** Taps the product row and returns its content list once loaded. */
	static ListView contents(ListView products, int row) throws Exception {
		ContentListActivty a = (ContentListActivty) products.getContext();
		ViewGroup body = (ViewGroup) a.findViewById(R.id.contentListView);
		tap(products, row);
		// Waits until a ContentCardListFragment has taken the container's place with its header
		// and two contents, then lays that list out.
		assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.contentListView)
				instanceof ContentCardListFragment && ((ListView) body.getChildAt(0)).getCount() == 3));
		return layout((ListView) body.getChildAt(0));
	}

	@Test
	public void productListClosesLoadingOnFailureTakesHeaderTapAndCachedBitmap() throws Exception {
		Intent intent = shadowOf(slideMenu(home(), 2)).getNextStartedActivity();
		Dialog before = ShadowDialog.getLatestDialog();
		// The first build runs with backend.fail naming the product list page. It must show a
		// loading dialog newer than the one before and then close it. The property is cleared in
		// finally, so the second build below loads all three rows.
		System.setProperty("backend.fail", "/test/jsp/getProductList.jsp");
		try {
			Robolectric.buildActivity(ContentListActivty.class, intent).setup();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(waitFor(() -> !loading.isShowing()));
		} finally {
			System.clearProperty("backend.fail");
		}
		ListView products = products(intent);
		// A click on the header at position 0 is made before the product tap, which must still
		// work afterwards.
		products.performItemClick(products.getChildAt(0), 0, 0);
		ListView contents = contents(products, 1);
		// a content card whose item holds a bitmap binds it
		PlayListItem first = ((CardView<PlayListItem, ?>) contents.getChildAt(1)).mItemData;
		first.mCache = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		((BaseAdapter) ((HeaderViewListAdapter) contents.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		// HeaderViewListAdapter wraps the real adapter, so the notification went to the wrapped
		// one; after relayout, the card at row 1 must hold the same item instance.
		assertSame(first, ((CardView<?, ?>) layout(contents).getChildAt(1)).mItemData);
	}

	@Test
	public void cardsBindAWordWithoutColonTheWebPageAndNoImage() {
		Context app = RuntimeEnvironment.getApplication();
		PlayListItem item = SystemJobsTest.article("101");
		// A keywords value with no colon binds as the whole word.
		item.mDbRow.add("keywords", "council");
		WordCardView word = new WordCardView(app);
		word.setData(item);
		assertEquals("council", ((TextView) word.findViewById(R.id.todayWord)).getText().toString());
		WebViewCardView web = new WebViewCardView(app);
		web.setData(item);
		ViewGroup card = (ViewGroup) web.getChildAt(0);
		// The card's WebView is the last child of its inner layout, and the URL it loaded ends
		// with the item id.
		assertTrue(shadowOf((WebView) card.getChildAt(card.getChildCount() - 1)).getLastLoadedUrl().endsWith("&ItemId=101"));
		ProductContentCardView content = new ProductContentCardView(app);
		// A null image still leaves a drawable on the title image.
		content.setImage(null);
		assertNotNull(((ImageView) content.findViewById(R.id.titleImage)).getDrawable());
	}

	@Test
	public void homeCardsLoadTheThumbnailsOfTheCardsShown() throws Exception {
		HomeCardViewFragment cards = cards(cardMode());
		ListView list = (ListView) cards.getView();
		assertTrue(waitFor(() -> list.getCount() == 9));
		File cache = Env.getCachePath();
		// the first screen shows 101's card
		assertTrue(waitFor(() -> new File(cache, "thumb-101").exists()));
		// scrolled to 102's card (position 4) and its word card
		int height = layout(list).getChildAt(4).getHeight() + 1;
		// The list height is one pixel more than 102's card, so with the selection at 4 only
		// positions 4 and 5 are laid out; loadImages must then fetch the thumbnail for the card
		// now shown.
		list.setSelection(4);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
		assertEquals(5, list.getLastVisiblePosition());
		cards.loadImages();
		assertTrue(waitFor(() -> new File(cache, "thumb-102").exists()));
	}

	@Test
	public void downloadsStartedInOneMillisecondGetTheirOwnTempFiles() {
		// Both download managers are checked for distinct temp paths.
		twoInOneMillisecond(item -> ImageDownloadManager.getInstance().startDownload(item));
		twoInOneMillisecond(item -> ListViewDownloadManager.getInstance().startDownload(item));
	}

	static void twoInOneMillisecond(Consumer<PlayListItem> download) {
		// A pair counts only when the clock reads the same millisecond before and after both
		// calls, so up to 200 tries are made. For such a pair, the paths left in the two items'
		// rows must differ.
		for (int tries = 0; tries < 200; tries++) {
			PlayListItem a = SystemJobsTest.article("101"), b = SystemJobsTest.article("102");
			a.mDbRow.add("path", "");
			b.mDbRow.add("path", "");
			long start = System.currentTimeMillis();
			download.accept(a);
			download.accept(b);
			if (System.currentTimeMillis() == start) {
				assertNotEquals(a.mDbRow.getValue("path"), b.mDbRow.getValue("path"));
				return;
			}
		}
		fail("no two downloads started within one millisecond");
	}

	@Test
	public void homePagerListsCategoriesAndOpensDetail() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so the pager can be found right after.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeViewPagerFragment()).commitNow();
		ViewPager pager = host.findViewById(R.id.playListView);
		// World (category 0) is 101 and 107; the loading dialog closes with the result
		assertTrue(waitFor(() -> pager.getChildCount() > 0 && ((ListView) pager.getChildAt(0)).getCount() == 2));
		ListView list = (ListView) pager.getChildAt(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A positive width shows that the pager's page was laid out.
		assertTrue(list.getWidth() > 0);
		// subButton2 switches the category, whose first item is 102.
		host.findViewById(R.id.subButton2).performClick();
		assertEquals("102", ((PlayListItem) list.getItemAtPosition(0)).getItemId());
		// With no contract, a row click opens an https page; once mContractOk is set, a click
		// opens the article detail.
		list.performItemClick(null, 0, 0);
		assertEquals("https", shadowOf(host).getNextStartedActivity().getData().getScheme());
		ProfileManager.getInstance().mContractOk = true;
		list.performItemClick(null, 1, 0);
		assertEquals(ArticleDetailActivity.class.getName(), started(host));
		assertEquals("106", ArticleDetailFragment.mPlayItem.getItemId());
	}
}
