/*
 * Sends and receives text datagrams over a non-blocking DatagramChannel bound to local port 19900.
 * The constructor opens the channel with no target, and connect then points it at the remote
 * address that send uses. mReceiveMessageRunnable waits on the selector and hands each datagram,
 * as a string, to the MessageListener. The channel, selector and send buffer are shared by that
 * runnable, send and close.
 */
package com.sdk.tornado.network;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

public class UDPMessageSocket {
	/**
	 * Size of the receive buffer; DatagramChannel.receive drops whatever part of a longer datagram
	 * does not fit.
	 */
	public final static int DEFAULT_MAX_DATAGRAM_SIZE = 1500;
	public static final int DEFAULT_MAX_RETRIES = 5;

	public static InetAddress remoteHost = null;
	public static int remotePort = 0;
	int mLocalPort = 5060;
	boolean mIsConnected = false;

	DatagramChannel mChannel = null;
	Selector mSelector = null;
	SocketAddress mRemoteAddress = null;
	ByteBuffer mSendBuffer = null;

	MessageListener mMessageListener = null;
    Thread mReceiveThread = null;

	protected int fRetryTimer = 10000;
	protected int fRetryCount = 0;
	protected boolean didcomplain = false;

	/**
	 * Port 80 with an empty host stays the send target until connect replaces it, and the result
	 * of open is dropped.
	 */
	public UDPMessageSocket(){
		open("", 80);
	}
	
    public interface MessageListener {
        void onReceived(String msg);
    }
    
    
    /**
     * The listener is called on the thread running mReceiveMessageRunnable, once per datagram;
     * with null, received text is only logged.
     */
    public void setMessageListener(MessageListener listener){
    	mMessageListener = listener;
    }
    
    
    public void accept(){

    }

  
    /**
     * Must run on its own thread after open; it ends when that thread is interrupted or when
     * anything in the loop throws.
     */
    final Runnable mReceiveMessageRunnable = new Runnable() {	
		@Override
		public void run() {

				try {
					 final ByteBuffer buffer = ByteBuffer.allocateDirect(DEFAULT_MAX_DATAGRAM_SIZE);

					 while(!Thread.interrupted()){
						 // The one-second timeout bounds how long an interrupt waits to be
						 // noticed.
						 int n = mSelector.select(1000);
						 Set<SelectionKey> selectedKeys = mSelector.selectedKeys();
						 if(n>0){
							 Iterator<SelectionKey> iter = selectedKeys.iterator(); 
							 while(iter.hasNext()){
								 SelectionKey key = iter.next();
								 if(key.isReadable()){
										try{
											buffer.clear();
											mChannel.receive(buffer);
										} catch (IOException e) {
											e.printStackTrace();
										}
										buffer.flip();
										// Example: a 200-byte datagram leaves position 200, flip
										// sets the limit to 200, and bb gets exactly those bytes,
										// which are then decoded with the platform default
										// charset.
										byte[] bb = new byte[buffer.limit()];
										buffer.get(bb, 0, buffer.limit());
										String msg = new String(bb);
										Log.d("UDP RECV", "Receive : " + msg);
										// The selector never empties its selected-key set by
										// itself, so the handled key is removed here.
										iter.remove();
										if(mMessageListener!=null)
											mMessageListener.onReceived(msg);
								 }
							 }
						 }
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}


		}
	};


	/**
	 * Returns the text form of the first non-loopback address, IPv4 or IPv6, in interface
	 * enumeration order, or null when there is none or listing fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("SIP", ex.toString());
		}
		return null;
	}

	int open(String address, int port) {
		try {
			mChannel = DatagramChannel.open();
			mChannel.configureBlocking(false);
			DatagramSocket socket = mChannel.socket(); 
			// Binds to port 19900 on the first non-loopback local address, or on every address when
			// there is none.
			String localIp = getLocalIpAddress();
			SocketAddress localAddress = localIp != null ? new InetSocketAddress(localIp, 19900) : new InetSocketAddress(19900);
			socket.bind(localAddress);
			mSelector = Selector.open();		
			
			mRemoteAddress = new InetSocketAddress(address, port);
			
			mChannel.register(mSelector, 0, null);
			// The constructor names no target ("" would mean loopback, which a socket bound to a
			// network address cannot reach); connect() names it later.
			if (address.length() > 0)
				mChannel.connect(mRemoteAddress);
			// Registering again with the same selector reuses the key and changes its interest set
			// to reading.
			mChannel.register(mSelector, SelectionKey.OP_READ, null);			
			
			mSendBuffer = ByteBuffer.allocateDirect(8192);
			
		} catch (IOException e) {
			e.printStackTrace();
			// A failed open leaves nothing open; send then returns -1.
			close();
			return -1;
		}

		return 0;
	}

	/**
	 * Connects the channel to the new target used by send. A null host name leaves it unchanged.
	 */
	public int connect(String hostName, int portNum) {
		if (hostName != null) {
			mRemoteAddress = new InetSocketAddress(hostName, portNum);		
			return reconnect(mRemoteAddress);
		}

		return 0;
	}

	public int connect(InetAddress host, int portNum) {
			mRemoteAddress = new InetSocketAddress(host, portNum);
			return reconnect(mRemoteAddress);
	}

	/**
	 * A channel still connected to the old target would refuse to send to the new one.
	 */
	int reconnect(SocketAddress remoteAddress) {
		try {
			// Disconnecting an unconnected channel has no effect, so this also works after the
			// constructor's open.
			mChannel.disconnect();
			mChannel.connect(remoteAddress);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Returns the number of bytes sent, 0 when the non-blocking channel has no room, or -1 on
	 * failure.
	 */
	public int send(final String sendbuffer, int length) {
		int numBytes = -1;
		
		// A socket whose open failed has no send buffer.
		if (mSendBuffer == null)
			return numBytes;
		mSendBuffer.clear();
		// Encodes with the default charset; a string longer than 8192 bytes makes put throw
		// BufferOverflowException.
		mSendBuffer.put(sendbuffer.getBytes());
		mSendBuffer.flip();
		try {
			numBytes = mChannel.send(mSendBuffer, mRemoteAddress);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return numBytes;
	}

	public int  receive(byte[] recvbuffer, int maxlength) {
		
		return 0;
	}
	
	/**
	 * Closing the selector cancels the channel's key; if any step throws, the steps after it are
	 * skipped.
	 */
	public void close(){
		if(mChannel != null) {
			try {
				if (mSelector != null)
					mSelector.close();
				mChannel.disconnect();
				mChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
