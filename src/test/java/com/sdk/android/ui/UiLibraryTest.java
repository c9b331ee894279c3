/*
 * Each test drives one UI library class on its own and checks only what it returns or shows. Being
 * an AppTestBase, the image cache test can use waitFor to run the main looper until loads are
 * reported. The network time test depends on stubs/hosts sending the time server's name to a local
 * socket.
 */
package com.sdk.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.sdk.android.guitookit.StateController;
import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.system.NetworkTime;
import com.sdk.android.ui.common.ImageCache;
import com.sdk.android.ui.reader.CaptionTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The UI library's parts used on their own: state controller, caption view, image cache, network time. */
public class UiLibraryTest extends AppTestBase {
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void stateControllerWithoutMembers() {
		// No members are registered, so the lifecycle calls have nothing to forward to and must
		// not throw.
		StateController controller = new StateController();
		controller.onResume();
		controller.onPause();
		// With no member to take the back key, false is returned, which leaves the key to the
		// activity.
		assertFalse(controller.onBackKeyPressed());
	}

	@Test
	public void captionViewTakesScreenWidthAtBottom() {
		// The 480 passed in is expected back unchanged as the width of the caption's
		// RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) new CaptionTextView(app, 480).getLayoutParams();
		assertEquals(480, params.width);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void imageCacheDecodesLocalUrisAndReleasesOldImages() throws Exception {
		ImageCache<Integer> cache = new ImageCache<Integer>();
		// The listener adds ids here in the order their loads are reported, which the test checks
		// later.
		final List<String> loaded = new CopyOnWriteArrayList<String>();
		cache.setListener((id, data, bitmap) -> loaded.add(id));
		File png = new File("stubs/data/files/thumb/101.png");
		// an id not on disk with a local uri is decoded from that uri
		assertEquals(1, cache.add("local", png.getAbsolutePath(), 0));
		for (int i = 1; i <= 6; i++) {
			// Each copy puts the image at the file getPathName gives for that id, before the id is
			// added.
			Files.copy(png.toPath(), new File(cache.getPathName("d" + i)).toPath(), StandardCopyOption.REPLACE_EXISTING);
			cache.add("d" + i, "http://content.example/thumb/101.png", i);
		}
		// Nothing is reported before start(); 7 is the "local" entry plus d1 to d6.
		cache.start();
		assertTrue(waitFor(() -> loaded.size() == 7));
		assertEquals("local", loaded.get(0));
		// asked for again, so used more recently than d2..d6
		assertEquals(0, cache.add("local", png.getAbsolutePath(), 0));
		// An id already in the cache returns 0, and asking for it again marks it as used.
		assertEquals(0, cache.add("d1", "http://content.example/thumb/101.png", 1));
		// The bitmap is kept here so the test can check it is recycled once released.
		Bitmap oldest = cache.getImage("d2");
		// all but the five most recently used are released
		cache.compact(0, 0);
		assertNull(cache.getImage("d2"));
		assertNull(cache.getImage("d3"));
		// Releasing recycles the bitmap as well as dropping it from the cache.
		assertTrue(oldest.isRecycled());
		for (String kept : new String[] { "d4", "local", "d1" })
			assertNotNull(cache.getImage(kept));
	}

	@Test
	public void networkTimeGivesUpOnUnansweredRequest() throws Exception {
		// stubs/hosts points the time server at this socket, which never answers
		try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
			// This holds either the time returned or the exception thrown on the request thread,
			// and is read only after join.
			final AtomicReference<Object> result = new AtomicReference<>();
			Thread request = new Thread(() -> {
				try {
					result.set(NetworkTime.getCurrentNetworkTime());
				} catch (Exception e) {
					result.set(e);
				}
			});
			// As a daemon, a request that never returns does not keep the test JVM alive.
			request.setDaemon(true);
			request.start();
			server.setSoTimeout(5000);
			// This blocks until the 48-byte request arrives, for at most 5 s, and never sends a
			// reply.
			server.receive(new DatagramPacket(new byte[48], 48));
			// The 8 s wait leaves the client time to give up on its own.
			request.join(8000);
			assertTrue(result.get() instanceof SocketTimeoutException);
		}
	}
}
