package com.sdk.tornado.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * Nonblocking TCP channel with Nagle disabled, whose readiness events come from NioSocketManager.
 */
public class NioTcpSocket implements DataHandler {
	// Field
	SocketChannel mChannel = null;
	Selector mSelector = null;

	NioSocketManager mSocketManager = null;
	SocketListener mSocketListener = null;

	ByteBuffer mReadBuffer = null;
	ByteBuffer mSendBuffer = null;

	protected NioTcpSocket(NioSocketManager socketManager) {
		mSocketManager = socketManager;
	}

	public boolean create(SocketListener socketListener) {
		boolean bRet = true;

		try {
			mChannel = SocketChannel.open();
			mChannel.configureBlocking(false);
			// bind(null) picks an ephemeral local address and port.
			mChannel.socket().bind(null);
			mChannel.socket().setTcpNoDelay(true);

			mReadBuffer = ByteBuffer.allocate(64 * 1024);
			mSocketListener = socketListener;
		} catch (Exception e) {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * In nonblocking mode connect usually returns false while pending, so 0 does not mean failure.
	 * 1 means it completed at once.
	 */
	public int connect(InetSocketAddress address) {
		boolean result = false;

		try {
			mSocketManager.start();
			result = mChannel.connect(address);
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result ? 1 : 0;
	}

	/**
	 * Registers for OP_CONNECT while the connect is pending, so NioSocketManager finishes it.
	 */
	public int connect2(InetSocketAddress address) {
		boolean result = false;

		try {
			result = mChannel.connect(address);
			if (result == false)
				mSocketManager.register(this, SelectionKey.OP_CONNECT, this);
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result ? 1 : 0;
	}

	/**
	 * Prefixes a 0xFF byte in a 1024-byte buffer, so data may hold at most 1023 bytes. index is
	 * not used.
	 */
	public int send(byte[] data, int index) {
		ByteBuffer send = ByteBuffer.allocateDirect(1024);

		send.put((byte) 0xFF);
		send.put(data);
		send.flip();

		return send(send);
	}

	/**
	 * Nonblocking writes may send fewer bytes than remain. Returns -1 if write throws.
	 */
	public int send(ByteBuffer data) {
		int ret = (-1);

		try {
			ret = mChannel.write(data);
		} catch (Exception err) {
		}

		return ret;
	}

	public int send(ByteBuffer data, int start, int len) {
		return 0;
	}

	public int receive(ByteBuffer readBuffer) throws IOException {
		// 스트림으로부터 받은 데이터를 readBuffer에 저장. 읽은 데이터의 바이트 수 리턴
		// 버퍼가 마지막에 다다르면 -1 리턴.
		int numBytesRead = mChannel.read(readBuffer);

		if (numBytesRead == -1) {
			// 더이상 읽을 데이터가 없으면 stream을 닫아준다.
			mChannel.close();
		} else {
			// For a buffer that started at position 0, reading 10 bytes leaves position 10; flip
			// then exposes bytes 0..10.
			readBuffer.limit(numBytesRead);
			readBuffer.flip();
		}

		return numBytesRead;
	}

	public void stop() {

	}

	public void close() {
		try {
			if (mChannel.isOpen()) {
				mChannel.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	int select() {
		int result = 0;

		try {
			mChannel.register(mSelector, SelectionKey.OP_CONNECT
					| SelectionKey.OP_WRITE | SelectionKey.OP_READ);
		} catch (Exception err) {
			err.printStackTrace();
		}

		return result;
	}

	@Override
	public void connectReady() throws IOException {

	}

	@Override
	public void writeReady() throws IOException {

	}

	@Override
	public void readReady() throws IOException {
		// Each read replaces the data of the last one in mReadBuffer, without a flip, so the
		// listener sees position just after the data.
		mReadBuffer.clear();
		if (mChannel.read(mReadBuffer) == -1) {
			// The peer closed the connection; closing the channel also cancels its key.
			mChannel.close();
			return;
		}
		if (this.mSocketListener != null)
			mSocketListener.onReadReady(this);
	}

	@Override
	public void updateInterestOps() {

	}

	@Override
	public void handleException(IOException ioe) {

	}

	@Override
	public void handleException(CancelledKeyException cke) {

	}
}
