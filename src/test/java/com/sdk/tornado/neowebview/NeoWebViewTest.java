/*
 * One test calls the bridge's closeBrowser from a loaded page; the other checks NeoWebViewTimer's
 * register and remove.
 */
package com.sdk.tornado.neowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sdk.android.lcong.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NeoWebViewTest extends AppTestBase {

	@Test
	public void pageClosesTheBrowser() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/coupon.php"));
		// setup() takes the activity through create, start and resume; the page's WebView is the
		// first child of the content view.
		NeoWebBrowser browser = Robolectric.buildActivity(NeoWebBrowser.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		((WebAppInterface) shadowOf(page).getJavascriptInterface(WebAppInterface.NAME)).closeBrowser();
		// Calling closeBrowser through the bridge must finish the activity.
		assertTrue(browser.isFinishing());
	}

	@Test
	public void removedWebViewIsLetGo() {
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		assertEquals(1, NeoWebViewTimer.add(webView));
		NeoWebViewTimer.remove(webView);
		// Once removed, pause no longer finds the view and returns -1.
		assertEquals(-1, NeoWebViewTimer.pause(webView));
	}
}
