/*
 * Checks the purchase state from both sides. On a fresh install, the detail screen's download
 * button leads to PurchaseActivity. A coupon passed through the in-app browser's JavaScript
 * interface leaves PurchaseDatabase reporting a subscription.
 */
package com.sdk.android.lcong.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.sdk.android.comm.dao.ArticleListManager;
import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.R;
import com.sdk.android.ui.playlist.ArticleDetailActivity;
import com.sdk.android.ui.playlist.ArticleDetailFragment;
import com.sdk.tornado.neowebview.NeoWebBrowser;
import com.sdk.tornado.neowebview.WebAppInterface;


import org.junit.Test;
import org.robolectric.Robolectric;

public class BillingTest extends AppTestBase {

	@Test
	public void startsUnpaid() throws Exception {
		final Activity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// The list is loaded before the detail is built, so that ArticleListManager holds item
		// 101.
		assertTrue(waitFor(() -> ((ListView) home.findViewById(R.id.playListView)).getCount() > 0));

		ArticleDetailFragment.mPlayItem = ArticleListManager.getInstance().getItem(101);
		Activity detail = Robolectric.buildActivity(ArticleDetailActivity.class).setup().get();
		detail.findViewById(R.id.downloadButton).performClick();
		assertEquals(PurchaseActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

	}

	@Test
	public void couponFromPageSubscribes() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/coupon.php"));
		NeoWebBrowser browser = Robolectric.buildActivity(NeoWebBrowser.class, intent).setup().get();
		// The WebView is the first child of the content view; calling the registered interface
		// directly stands in for the page's own script call.
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		((WebAppInterface) shadowOf(page).getJavascriptInterface(WebAppInterface.NAME)).onCoupon("C100", "", "");
		assertTrue(waitFor(() -> PurchaseDatabase.isSubscribed(browser)));
	}
}
