/*
 * Fills a banner with two items that point at image files under stubs/data, calls showBanner until
 * it is on the second item, then checks that the ImageView shows that item's image and that
 * clicking it opens that item's target. The images are told apart by width, 320 against 96.
 */
package com.sdk.android.lcong.da;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sdk.android.lcong.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class DABannerTest extends AppTestBase {

	static DAItem item(String image, String target) {
		DAItem item = new DAItem();
		// The image path is made absolute, so the decode does not depend on the working directory.
		item.pathName = new File("stubs/data/files/" + image).getAbsolutePath();
		item.target = target;
		return item;
	}

	@Test
	public void showBannerShowsTheItemItOpens() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DABanner banner = new DABanner(host);
		banner.mItemList.add(item("img/ad1.png", "http://lessons.example/a")); // 320 wide
		banner.mItemList.add(item("thumb/101.png", "http://lessons.example/b")); // 96 wide
		// showBanner is called a millisecond apart until mIndex is 1; the test passes only once
		// the picture shown and the target opened match that index.
		while (banner.mIndex != 1) {
			Thread.sleep(1);
			banner.showBanner();
		}
		ImageView image = (ImageView) banner.getChildAt(0);
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		assertEquals("http://lessons.example/b", shadowOf(host).getNextStartedActivity().getDataString());
	}
}
