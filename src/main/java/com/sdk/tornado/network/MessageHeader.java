/*
 * Keeps header name/value pairs in insertion order, duplicates included, and writes them into a
 * caller's ByteBuffer as name:value lines, each ended by CRLF.
 */
package com.sdk.tornado.network;

import java.nio.ByteBuffer;
import java.util.Vector;

public class MessageHeader {
	Vector<NameValuePair> mHeaders = new Vector<NameValuePair>();

	public MessageHeader() {

	}

	public int addHeader(String key, String value) {
		mHeaders.add(new NameValuePair(key, value));
		
		return mHeaders.size();
	}

	public boolean setHeader(String key, String value) {
		return false;
	}

	/**
	 * Returns the number of bytes written, or 0 when put throws, as it does when the buffer has
	 * too little room. A header Host with value x writes Host:x plus CRLF, which is 8 bytes.
	 */
	public int serialize(ByteBuffer buffer) {
		String headers = "";
		for (int i = 0; i < mHeaders.size(); i++) {
			headers += mHeaders.get(i).mName;
			headers += ':';
			headers += mHeaders.get(i).mValue;
			headers += "\r\n";
		}
		
		byte[] data = null;
		try {
			data = headers.getBytes();
			buffer.put(data);
			
		}
		catch (Exception err) {
			return 0;
		}
		
		return data.length;
	}
	
	public int parse(ByteBuffer message) {
		byte data[] = message.array();
		
		for (int i = 0; i < data.length; i++) {
			if (data[i] == ':' || data[i] == 0x13) {
				
			}
		}
		return 0;
	}

	protected void onHeader(String name, String value) {

	}
}
