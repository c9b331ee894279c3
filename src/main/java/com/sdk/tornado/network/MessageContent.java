/*
 * Holds one InputStream as the source of a message body, either opened from a file path by setFile
 * or supplied through setInputStream.
 */
package com.sdk.tornado.network;

import java.io.FileInputStream;
import java.io.InputStream;

public class MessageContent {
	private InputStream mInputStream = null;
	
	boolean setFile(String pathName) {
		boolean result = false;
		
		try {
			mInputStream = new FileInputStream(pathName);
			result = true;
		}
		catch (Exception err) {
			err.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Closes the stream held before; when none is held, the close fails and the error is caught.
	 */
	void setInputStream(InputStream in) {
		try {
			mInputStream.close();
		}
		catch (Exception err) {
			err.printStackTrace();
		}
		
		mInputStream = in;
	}

}
