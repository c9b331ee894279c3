package com.sdk.tornado.network;

import static com.sdk.android.lcong.AppTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkLibraryTest {
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	static String written(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "US-ASCII");
	}

	@Test
	public void chunkedStreamWritesOnlyTheChunkDataHoweverTheWritesSplit() throws Exception {
		String body = "1a\r\nabcdefghijklmnopqrstuvwxyz\r\n3\r\n\nab\r\n5\r\nhello\r\n0\r\n\r\n";
		String data = "abcdefghijklmnopqrstuvwxyz\nabhello";
		File whole = File.createTempFile("chunked", ".txt"), split = File.createTempFile("chunked", ".txt");
		whole.deleteOnExit();
		split.deleteOnExit();
		byte[] bytes = ("--" + body).getBytes("US-ASCII");
		new ChunkedFileOutputStream(whole).write(bytes, 2, bytes.length - 2);
		assertEquals(data, written(whole));

		// Size lines, their line breaks and the line break after the data fall across writes.
		ChunkedFileOutputStream out = new ChunkedFileOutputStream(split);
		for (String part : new String[] { "1", "a\r", "\nabcdefghij", "klmnopqrstuvwxyz\r", "\n3\r\n\na", "b\r\n5\r\nhel", "lo\r\n0\r\n\r\n" }) {
			bytes = part.getBytes("US-ASCII");
			out.write(bytes, 0, bytes.length);
		}
		assertEquals(data, written(split));
	}

	@Test
	public void responseHeaderBlockMayArriveOverSeveralChunks() throws Exception {
		HttpMessage message = new HttpMessage();
		for (String chunk : new String[] { "HTTP/1.1 200 OK\r\nDate: Tue, 15 Nov 1994 08:12:31 GMT\r\n", "Content-Length: 5\r\n\r\nhel", "lo" }) {
			byte[] bytes = chunk.getBytes("US-ASCII");
			assertEquals(0, message.parse(bytes, bytes.length));
		}
		assertEquals(200, message.getCode());
		assertEquals("Date", message.mHeaders.get(0).key);
		assertEquals("Tue, 15 Nov 1994 08:12:31 GMT", message.mHeaders.get(0).value);
		assertEquals(5, message.getContentLength());
		assertEquals("hello", new String(message.getContent().getBytes(), "US-ASCII"));
	}

	@Test
	public void sessionReportsAnErrorPageAsFailure() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, LOOPBACK);
		new Thread(() -> {
			try (Socket peer = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(peer.getInputStream()));
				while (!request.readLine().isEmpty()) ;
				peer.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 9\r\nConnection: close\r\n\r\nnot found".getBytes("US-ASCII"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		AtomicInteger code = new AtomicInteger();
		HttpSession session = new HttpSession(new HttpSessionHandler() {
			public void onProgress(int c, Object data) {
			}

			public void onResult(int c, Object data) {
				code.set(c);
			}
		});
		session.create();
		try {
			assertTrue(session.open("http://127.0.0.1:" + server.getLocalPort() + "/missing"));
			assertTrue(waitFor(() -> code.get() != 0));
			assertEquals(400, code.get());
		} finally {
			server.close();
		}
	}

	@Test
	public void partBodyStreamReadsHeaderThenContentToItsEnd() throws Exception {
		byte[] expected = new byte[260], got = new byte[260];
		for (int i = 0; i < 260; i++)
			expected[i] = (byte) i;
		byte[] header = Arrays.copyOf(expected, 200), content = Arrays.copyOfRange(expected, 200, 260);
		PartBody part = new PartBody("text/plain", "boundary");
		InputStream in = part.new PartBodyInputStream(ByteBuffer.wrap(header), new ByteArrayInputStream(content), 60);
		assertEquals(100, in.read(got, 0, 100));
		assertEquals(150, in.read(got, 100, 150));
		assertEquals(10, in.read(got, 250, 10));
		assertArrayEquals(expected, got);

		// The content ends in the read that takes the last header bytes.
		in = part.new PartBodyInputStream(ByteBuffer.wrap(new byte[4]), new ByteArrayInputStream(new byte[0]), 0);
		assertEquals(4, in.read(got, 0, 10));
		assertEquals(-1, in.read(got, 0, 10));

		in = part.new PartBodyInputStream(ByteBuffer.wrap(new byte[4]), new InputStream() {
			public int read() throws IOException {
				throw new IOException("Connection reset");
			}
		}, 10);
		try {
			in.read(got, 0, 10);
			fail("the content stream's error was dropped");
		} catch (IOException expectedError) {
		}
	}

	/** Notes each read in events and adds the bytes read to received. */
	static SocketListener listener(String name, List<String> events, AtomicInteger received) {
		return new SocketListener() {
			public void onConnect(NioTcpSocket s) {
			}

			public void onReadReady(NioTcpSocket s) {
				events.add(name + " read");
				received.addAndGet(s.mReadBuffer.position());
			}

			public void onWriteReady(NioTcpSocket s) {
			}

			public void onError(NioTcpSocket s) {
			}
		};
	}

	/** A socket that also notes its connect in events. */
	static NioTcpSocket socket(NioSocketManager manager, String name, List<String> events, AtomicInteger received) {
		NioTcpSocket socket = new NioTcpSocket(manager) {
			@Override
			public void connectReady() {
				events.add(name + " connect");
			}
		};
		socket.create(listener(name, events, received));
		return socket;
	}

	@Test
	public void tcpSocketConnectsReadsUntilThePeerClosesAndIsNotToldOfARefusedConnect() throws Exception {
		NioSocketManager manager = new NioSocketManager();
		ServerSocket server = new ServerSocket(0, 1, LOOPBACK);
		List<String> events = new Vector<String>();
		AtomicInteger received = new AtomicInteger();
		try {
			NioTcpSocket socket = socket(manager, "open", events, received);
			assertEquals(0, socket.connect2(new InetSocketAddress(LOOPBACK, server.getLocalPort())));
			Socket peer = server.accept();
			// More than the 64 KB read buffer, written while the socket reads.
			new Thread(() -> {
				try (Socket p = peer) {
					p.getOutputStream().write(new byte[100 * 1024]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}).start();
			assertTrue(waitFor(() -> !socket.mChannel.isOpen()));
			assertEquals(100 * 1024, received.get());

			server.close();
			NioTcpSocket refused = socket(manager, "refused", events, received);
			assertEquals(0, refused.connect2(new InetSocketAddress(LOOPBACK, server.getLocalPort())));
			assertTrue(waitFor(() -> !refused.mChannel.isOpen()));
		} finally {
			manager.stop();
			server.close();
		}
		assertEquals("open connect", events.get(0));
		assertFalse(events.contains("refused connect"));
	}

	@Test
	public void managerKeepsServingSocketsAfterOneFailsAndTellsEachItsWriteReadiness() throws Exception {
		NioSocketManager manager = new NioSocketManager();
		ServerSocket server = new ServerSocket(0, 3, LOOPBACK);
		InetSocketAddress address = new InetSocketAddress(LOOPBACK, server.getLocalPort());
		List<String> events = new Vector<String>();
		AtomicInteger writes = new AtomicInteger();
		Socket[] peers = new Socket[2];
		NioTcpSocket destroyed = manager.createSocket(LOOPBACK, null);
		// Its first read fails, as on a reset connection.
		NioTcpSocket failing = new NioTcpSocket(manager) {
			int mReads = 0;

			@Override
			public void readReady() throws IOException {
				if (mReads++ == 0)
					throw new IOException("Connection reset");
				super.readReady();
			}
		};
		NioTcpSocket writer = new NioTcpSocket(manager) {
			@Override
			public void writeReady() {
				writes.incrementAndGet();
			}
		};
		failing.create(listener("failing", events, new AtomicInteger()));
		writer.create(null);
		// The selector thread prints what it catches.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			// Its connect completes after it has left the manager's map.
			destroyed.connect2(address);
			manager.destroySocket(destroyed);
			failing.connect2(address);
			for (int i = 0; i < 2; i++)
				(peers[i] = server.accept()).getOutputStream().write('x');
			assertTrue(waitFor(() -> events.contains("failing read")));

			writer.mChannel.connect(address);
			while (!writer.mChannel.finishConnect())
				Thread.sleep(10);
			manager.register(writer, SelectionKey.OP_WRITE, writer);
			assertTrue(waitFor(() -> writes.get() > 0));
		} finally {
			System.setErr(err);
			manager.stop();
			destroyed.close();
			failing.close();
			writer.close();
			for (Socket peer : peers)
				if (peer != null)
					peer.close();
			server.close();
		}
		assertFalse(printed.toString().contains("NullPointerException"));
	}

	@Test
	public void udpSocketOpensSendsToANewTargetAndFailsCleanlyOnABusyPort() throws Exception {
		// The socket binds the first non-loopback address, so the target listens there too.
		String here = UDPMessageSocket.getLocalIpAddress();
		InetAddress local = here != null ? InetAddress.getByName(here) : LOOPBACK;
		DatagramSocket target = new DatagramSocket(0, local);
		target.setSoTimeout(5000);
		UDPMessageSocket udp = new UDPMessageSocket();
		// The fixed local port is taken by the first one.
		UDPMessageSocket second = new UDPMessageSocket();
		try {
			assertEquals(0, udp.connect(local, target.getLocalPort()));
			assertEquals(5, udp.send("hello", 5));
			DatagramPacket packet = new DatagramPacket(new byte[16], 16);
			target.receive(packet);
			assertEquals("hello", new String(packet.getData(), 0, packet.getLength(), "US-ASCII"));

			assertFalse(second.mChannel.isOpen());
			assertEquals(-1, second.send("hello", 5));
		} finally {
			second.close();
			udp.close();
			target.close();
		}
	}
}
