/*
 * Launches two screens in turn, building the second from the Intent the first one starts; for each
 * screen it prints the visible text and saves a rendered image, and native graphics mode makes the
 * drawing produce real pixels.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start: launches SplashActivity against the backend stand-in, follows it
 * into MainHomeActivity, prints what each screen shows and writes it to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		// The splash screen starts the next screen later; peek waits without taking the Intent,
		// then getNextStartedActivity takes it so home gets the same extras.
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
		// This wait is not asserted: after 10 s the home screen is printed and saved in whatever
		// state it has reached.
		waitFor(() -> ((TextView) home.findViewById(R.id.title)) != null
				&& ((android.widget.ListView) home.findViewById(R.id.playListView)).getCount() > 0);
		show(home);
	}

	static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root, "  ");
		// The decor view is measured and laid out at exactly 480 by 800 so it fills the bitmap it
		// draws into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void print(View view, String indent) {
		// A view that is not visible is skipped with all its children; only non-empty TextView
		// text is printed, all at the same indent.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
