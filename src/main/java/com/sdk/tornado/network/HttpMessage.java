package com.sdk.tornado.network;

import com.sdk.tornado.log.Logger;

import java.net.URL;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds one HTTP message. It is either built as a request and written out by serialize, or filled
 * from received bytes by parse.
 */
public class HttpMessage {
	int mCode = 0;
	String mReason;
	int mVersion;
	Vector<KeyPair> mHeaders;
	/**
	 * -1 means the header block has not been parsed yet, and parse uses it to tell header bytes
	 * from body bytes.
	 */
	int mContentLength = -1;
	HttpContent mContent = null;
	int mReceivedBytes = 0;
	/**
	 * Bytes of earlier chunks that ended before the blank line that ends the header block.
	 */
	HttpContent mHeaderPart = null;
	URL mServiceURL = null;
	String mRequestURI, mHost;
	String mMethod;

	static final int REQUEST = 0;
	static final int RESPONSE = 1;

	class KeyPair {
		public KeyPair(String k, String v) {
			key = k;
			value = v;
		}

		public String key;
		public String value;
	}

	public HttpMessage(String method, URL url) {
		mHeaders = new Vector<KeyPair>();
		mMethod = method;
		mServiceURL = url;
	}

	public HttpMessage() {
		mHeaders = new Vector<KeyPair>();
	}

	public boolean createRequest(String method, URL url) {
		mMethod = method;
		mServiceURL = url;

		return true;
	}

	/**
	 * Headers keep insertion order, and duplicate keys are kept. Returns the new header count.
	 */
	public int addHeader(String key, String value) {
		mHeaders.add(new KeyPair(key, value));
		return mHeaders.size();
	}

	/**
	 * Returns the index where the delimiter starts within the first length bytes, or -1 when it is
	 * not found.
	 */
	int findDelimiter(byte[] message, int length, String delimiter) {
		byte[] delim = delimiter.getBytes();
		int i;
		for (i = 0; i < length; i++) {
			int j = 1;
			if (message[i] != delim[0])
				continue;

			for (j = 1; j < delim.length && i + j < length; j++)
				if (message[i + j] != delim[j])
					break;

			if (j == delimiter.length())
				return i;
		}
		return -1;
	}

	/**
	 * Widens each byte to a char with no charset decoding: from=5, count=3 copies data[5..7].
	 */
	public char[] bytes2chars(byte[] data, int from, int count) {
		char[] data2 = new char[count];

		for (int i = 0; i < count; i++)
			data2[i] = (char) data[from + i];
		return data2;
	}

	/**
	 * While mContentLength is -1, calls gather bytes until the blank line, then read the status
	 * line and headers and keep the body bytes after the blank line. Later calls append all bytes
	 * as body. Returns -1 only for an empty chunk before the blank line, otherwise 0.
	 */
	int parse(byte[] message, int length) {
		if (mContentLength == -1) {
			if (length <= 0)
				return -1;
			if (mHeaderPart != null) {
				mHeaderPart.append(message, 0, length);
				message = mHeaderPart.getBytes();
				length = message.length;
			}
			// The blank line that ends the header block.
			int position = findDelimiter(message, length, "\r\n\r\n");

			if (position > 0) {
				mContentLength = 0;
			} else {
				// The header block goes on in the next chunk; keep what came so far.
				mHeaderPart = new HttpContent();
				mHeaderPart.append(message, 0, length);
				return 0;
			}
			int index = findDelimiter(message, length, "\r\n");
			String statusLine = null;

			if (index > 0) {
				try {
					statusLine = new String(message, 0, index, "UTF-8");
				
					// "HTTP/1.1 200 OK" splits into tokens, and tokens[1], "200", becomes mCode.
					String tokens[] = statusLine.split(" ");

					if (tokens.length == 0)
						return 0;

					if (tokens[0].startsWith("HTTP/") == true) {
						mCode = Integer.valueOf(tokens[1]);
					}
				} catch (Exception err) {
					err.printStackTrace();
					return 0;
				}
			} else {

				return 0;
			}

			String tokenMessage = new String(bytes2chars(message, index + 2,
					position - (index + 2)));
			StringTokenizer token = new StringTokenizer(tokenMessage, "\r\n:");
			while (token.hasMoreTokens()) {
				String key = token.nextToken("\r\n:");
				key = key.trim();
				
				// A trailing key with no value is dropped.
				if (token.hasMoreTokens() == false)
					break;
				// The value runs to the line end, so a colon inside it, as in a Date header, stays.
				String value = token.nextToken("\r\n").substring(1);
				value = value.trim();
				addHeader(key, value);
				// A Content-Length header replaces the 0 set when the blank line was found.
				if (key.equalsIgnoreCase("Content-Length")) {
					try {
						mContentLength = Integer.valueOf(value);
					} catch (Exception err) {
						err.printStackTrace();
						return 0;
					}
				}
			}
			int remainLength = 0;
			// The body starts 4 bytes past the blank line, skipping "\r\n\r\n". With position 120
			// in a 200-byte chunk, 76 body bytes start at 124.
			int start = position + 4;
			remainLength = length - start;
			mReceivedBytes += remainLength;

			mContent = new HttpContent();
			mContent.append(message, start, remainLength);

			return 0;

		} else if (mContentLength >= 0) {
			if (length == 0) {
				return 0;
			}
			mContent.append(message, 0, length);
			mReceivedBytes += length;
		}

		return 0;
	}

	/**
	 * Writes the request line and headers into a new 8192-byte buffer; the body is not written.
	 * Output longer than that throws BufferOverflowException. Position is left at the end, so a
	 * reader must rewind first.
	 */
	ByteBuffer serialize() {
		byte[] mHeadDelimiter = { (byte) ':', (byte) ' ' };
		byte[] mCrlf = { (byte) '\r', (byte) '\n' };
		byte[] mHttpVersion = { 'H', 'T', 'T', 'P', '/', '1', '.', '0' };
		byte[] mWsp = { ' ' };
		byte[] mQuery = { '?' };

		ByteBuffer buf = ByteBuffer.allocate(8192);

		String query = mServiceURL.getQuery();

		buf.put(mMethod.getBytes());
		buf.put(mWsp);
		buf.put(mServiceURL.getPath().getBytes());
		if (query != null && query.length() > 0) {
			buf.put(mQuery);
			buf.put(query.getBytes());
		}
		buf.put(mWsp);
		buf.put(mHttpVersion);
		buf.put(mCrlf);

		// Each call without content appends another Content-Length 0 header.
		if (mContent == null) {
			addHeader("Content-Length", "0");
		} else {
			Logger.d("ASSERT", "Check ContentLength");
		}

		for (int i = 0; i < mHeaders.size(); i++) {
			buf.put(mHeaders.elementAt(i).key.getBytes());
			buf.put(mHeadDelimiter);
			buf.put(mHeaders.elementAt(i).value.getBytes());
			buf.put(mCrlf);
		}

		// The empty line ends the header block.
		buf.put(mCrlf);

		buf.limit(buf.position());

		return buf;
	}

	/**
	 * Drops the body and headers. Code, content length and received count are kept.
	 */
	public void clear() {
		if (mContent != null) {
			Logger.d("HTTP", "Clear content!!");
			mContent.clear();
			mContent = null;
		}

		if (mHeaders != null)
			mHeaders.clear();
	}

	public int getCode() {
		return mCode;
	}

	public HttpContent getContent() {
		return mContent;
	}

	public int getContentLength() {
		return mContentLength;
	}
	
	public int getReceivedBytes() {
		return mReceivedBytes;
	}
}
