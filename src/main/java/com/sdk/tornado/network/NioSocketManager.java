/*
 * Runs one selector thread that waits for connect, read and write readiness and hands each event
 * to the NioTcpSocket mapped to that channel in mSocketList. register adds a socket and starts the
 * thread with the first entry. The loop finishes pending connects, switches them to read interest
 * and calls connectReady and writeReady, then dispatches readReady and writeReady for later
 * events. stop clears mRunning and joins the loop.
 */
package com.sdk.tornado.network;

import com.sdk.tornado.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class NioSocketManager implements Runnable {
	static NioSocketManager mSocketManager = null;

	ByteBuffer readBuffer = null;

	// Fields
	Map<SocketChannel, NioTcpSocket> mSocketList = null;

	Thread mThread = null;
	Selector mSelector = null;
	boolean mRunning = false;

	/**
	 * Hashtable synchronizes each map call, since register and unregister run on caller threads
	 * while run reads the map.
	 */
	public NioSocketManager() throws Exception {
		mSocketList = new Hashtable<SocketChannel, NioTcpSocket>();
		mSelector = Selector.open();
	}

	public static NioSocketManager getInstance() throws Exception {
		if (mSocketManager == null)
			mSocketManager = new NioSocketManager();

		return mSocketManager;
	}

	public NioTcpSocket createSocket(InetAddress address,
			SocketListener socketHandler) {
		NioTcpSocket socket = null;
		socket = new NioTcpSocket(this);
		if (socket != null)
			socket.create(socketHandler);
		return socket;
	}

	/**
	 * Only drops the map entry; the channel stays open and its selection key stays registered.
	 */
	public void destroySocket(NioTcpSocket socket) {
		mSocketList.remove(socket.mChannel);
	}

	public boolean start() {
		boolean result = true;

		if (mThread == null) {
			mThread = new Thread(this);
			mRunning = true;
			mThread.start();
		} else
			result = false;
		return result;
	}

	public void stop() {
		if (mThread != null) {
			mRunning = false;
			try {
				mThread.join();
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}

	/**
	 * Channel registration waits while the selector thread is inside select, so this call can
	 * block for up to about 500 ms.
	 */
	public SelectionKey register(NioTcpSocket socket, int op,
			DataHandler handler) throws Exception {
		SelectionKey key = null;

		synchronized (this) {
			try {
				key = socket.mChannel.register(mSelector, op);
			} catch (Exception err) {
				err.printStackTrace();
			}

			if (mSocketList.size() == 0) {
				mSocketList.put(socket.mChannel, socket);

				if (mThread == null) {
					start();
				}
			} else {
				mSocketList.put(socket.mChannel, socket);
			}

			return key;
		}
	}

	public void unregister(SocketChannel channel) throws Exception {
		NioTcpSocket socket = null;

		// Hashtable rejects a null key, so a null channel returns before the lookup.
		if (channel == null)
			return;

		socket = mSocketList.get(channel);
		if (socket != null) {
			mSocketList.remove(channel);
			mSocketList.size();
		}
	}

	/**
	 * Completes a pending connect and switches the channel to read interest. Returns false while
	 * the connect is still pending or when it failed.
	 */
	private boolean finishConnect(NioTcpSocket socket) throws Exception {
		boolean result = true;

		SocketChannel channel = socket.mChannel;

		try {

			if (channel.finishConnect() == false) {
				channel = null;
				Logger.i("SOCKET",
						"Failed to connect to the server.");
				return false;
			}
		} catch (IOException e) {
			channel = null;
			return false;
		}
		// Each finished connect replaces the shared readBuffer with a fresh 65536-byte direct
		// buffer.
		readBuffer = ByteBuffer.allocateDirect(16 * 1024 * 4);
		readBuffer.order(ByteOrder.BIG_ENDIAN);
		try {
			// Registering an already registered channel with the same selector updates its key to
			// OP_READ alone, so OP_CONNECT stops firing.
			channel.register(mSelector, SelectionKey.OP_READ);
		} catch (Exception err) {

		}

		return result;
	}

	@Override
	public void run() {
		int ret = (-1);
		Iterator<SelectionKey> it;

		NioTcpSocket socket = null;
		while (mRunning) {
			try {

				// The 500 ms timeout lets the loop recheck mRunning even when no channel is ready.
				ret = this.mSelector.select(500);

				if (ret > 0) {
					it = mSelector.selectedKeys().iterator();
					while (it.hasNext()) {
						SelectionKey keyEvent = it.next();
						// Removing the key marks it handled; left in the selected set, it would be
						// processed again after the next select.
						it.remove();

						if (keyEvent.isConnectable() == true) {
							SocketChannel socketChannel = (SocketChannel) keyEvent
									.channel();
							socket = mSocketList.get(socketChannel);

							if (socket != null && finishConnect(socket)) {
								socket.connectReady();
								socket.writeReady();
								Logger.d("SOCKET", "Readable");
							}
						}

						// A callback such as readReady may close the channel and cancel this key,
						// and isValid guards the tests that follow, which throw on a cancelled
						// key.
						if (keyEvent.isValid() && keyEvent.isReadable()) {
							SocketChannel socketChannel = (SocketChannel) keyEvent
									.channel();

							socket = mSocketList.get(socketChannel);

							if (socket != null)
								socket.readReady();

							Logger.d("SOCKET", "Readable");
						}

						if (keyEvent.isValid() && keyEvent.isWritable()) {
							Logger.d("SOCKET", "Writable");
							socket = mSocketList.get(keyEvent.channel());
							if (socket != null)
								socket.writeReady();
						}

					}
				} else {
					Logger.d("SOCKET", "Idle~!!");
				}
			} catch (Exception err) {
				// An exception from one socket's callback ends only this pass; the loop goes on.
				err.printStackTrace();
			}
		}
	}
}
