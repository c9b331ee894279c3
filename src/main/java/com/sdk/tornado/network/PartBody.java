/*
 * A multipart body part built on MessageHeader that keeps a boundary string. serialize writes the
 * part into a new 4196-byte heap buffer through the inherited serialize(ByteBuffer), and parse
 * passes straight to MessageHeader. PartBodyInputStream presents a header buffer and a content
 * stream as one stream, serving the header bytes before any content.
 */
package com.sdk.tornado.network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PartBody extends MessageHeader {	
	private String mBoundary = "-------------------boundary";
	String mPathName;
	
	public PartBody(String contentType, String boundary) {
		// A null boundary throws NullPointerException here, and an empty one keeps the default.
		if(boundary.length() > 0) mBoundary = boundary;
	}

	public boolean setFile(String pathName){
		return false;
	}

	public boolean setByteArray(String pathName){
		return false;
	}

	public ByteBuffer serialize(){
		ByteBuffer buffer = ByteBuffer.allocate(4196);
		serialize(buffer);
		return buffer;
	}

	public int getBytes(byte[] buffer, int offset, int length){
		return 0;
	}

	@Override
	public int parse(ByteBuffer message) {
		return super.parse(message);
	}

	public class PartBodyInputStream extends InputStream {
		InputStream mInputStream = null;
		ByteBuffer mHeader  = null;
		int mContentLength = 0;
		int mMarker = 0;
		int mLength;
		
		public PartBodyInputStream(ByteBuffer header) {
		}
		
		public PartBodyInputStream(ByteBuffer header, InputStream content, int contentLength) {
			mInputStream = content;
			mHeader = header;
			mContentLength = 0;
			mMarker = 0;
			// mLength counts the whole stream: the header's capacity plus the content length
			// passed in.
			mLength = header.capacity() + contentLength;
		}

		@Override
		public int read() throws IOException {
			return 0;
		}

		@Override
		public int available() {
		    // The header is counted by capacity, not by bytes left, so this figure does not shrink
		    // as header bytes are read.
		    return mHeader != null ? mHeader.capacity() + mContentLength : mContentLength;
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			// Fills the whole array, starting at index 0.
			return read(buffer, 0, buffer.length);
		}
		
		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			int len;
			len = 0;
			
			// Serve the header bytes first, then continue with the content stream
			if(mMarker <= mHeader.capacity()){
				// A request smaller than the header bytes left copies header bytes only and never
				// touches the content stream.
				if(length < mHeader.remaining()){
					mHeader.get(buffer, offset, length);
					len = length;
					mMarker += len;
					return len;
				}

				// Example: with 10 header bytes left and a request for 16, all 10 are copied,
				// offset moves on by 10, and 6 bytes are asked of the content stream, so the call
				// returns 10 plus whatever that read gave.
				len = mHeader.remaining();
				mHeader.get(buffer, offset, len);
				mMarker += len;
				offset += len;
				length -= len;
			}

		    if(length > 0) {
		    	try {
					int read = mInputStream.read(buffer, offset, length);
					// At the end of the content, -1 tells the end only when no header bytes came.
					if(read == -1)
						return len > 0 ? len : -1;
					len += read;
				}catch(IOException err){
					// The error is printed and then rethrown, so callers still see it.
					err.printStackTrace();
					throw err;
				}
		    }
			
			return len;
		}

		@Override
		public void reset() {
			// Rewinds only the header buffer to its mark, leaving mMarker and the content stream
			// as they are; if no mark was set, Buffer.reset throws InvalidMarkException.
			if(mHeader != null) ((Buffer) mHeader).reset();
		}
	}
}
