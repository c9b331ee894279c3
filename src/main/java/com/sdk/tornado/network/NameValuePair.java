/*
 * Holds one name and one value string, both set by the constructor.
 */
package com.sdk.tornado.network;

public class NameValuePair {
	String mName;
	String mValue;

	public NameValuePair(String name, String value) {
		mName = name;
		mValue = value;
	}
}
