/*
 * Holds an ordered list of PartBody objects and a random 16-character boundary made once at
 * construction; addPartBody returns the new list size.
 */
package com.sdk.tornado.network;

import java.util.Random;
import java.util.Vector;

public class MultiPart {
	Vector<PartBody> mPartBodyList = null;
	
	String mBoundary;
	int mLength = 0;
	
	int mPartIndex = 0;
	
	public MultiPart() {
		 mPartBodyList = new Vector<PartBody>();
		 mBoundary = createBoundary();
	}
	
	public int addPartBody(PartBody body) {
		mPartBodyList.add(body);
		return mPartBodyList.size();
	}
	
	int read(byte[] buffer, int start, int end) {
		int rc = 0;
		
		if (mPartIndex == mPartBodyList.size())
			rc = 0;
		else {
			if (end > rc)
				mPartIndex++;
		}

		
		return rc;
	}
	
	String getBoundary() {
		return mBoundary;
	}
	
	String createBoundary() {
		String value = "";
		int key;
		int i;
		 Random r = new Random();
		 
		 // Each of the 16 draws from 0..35 maps 0..25 to a..z and 26..35 to 0..9 through key % 26,
		 // so a draw of 30 gives '4'.
		 for (i = 0; i < 16; i++) {
			 key = r.nextInt(36);
			 if (key >= 26) {
				key %= 26;
				value += (char) ('0' + key);
			 }
			 else {
				 value += (char) ('a' + key);
			 }
		 }
		 return value;
	}
}
