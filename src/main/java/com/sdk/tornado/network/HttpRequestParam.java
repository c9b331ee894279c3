/*
 * Collects POST form fields as name/value pairs in mNameValue, in the order they were added and
 * with duplicates kept. It renders them either as a query-style string or as a form-encoded
 * HttpEntity for HttpSession.
 */
package com.sdk.tornado.network;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestParam extends Vector<BasicNameValuePair> {
	private static final long serialVersionUID = -7671157388829286362L;

	Vector<BasicNameValuePair> mNameValue = new Vector<BasicNameValuePair>();
	
	public void add(String name, String value) {
		mNameValue.add(new BasicNameValuePair(name, value));
	}
	
	@Override
	public String toString() {
		// Puts & only between pairs: a=1 and b=2 give a=1&b=2, and an empty list gives an empty
		// string.
		StringBuilder buf = new StringBuilder();
		
		int cnt = mNameValue.size();
		
		for (BasicNameValuePair nameValue : mNameValue) {
			buf.append(nameValue.getName());
			buf.append("=");
			buf.append(nameValue.getValue());
			cnt--;
			if (cnt > 0)
				buf.append("&");
		}
		return buf.toString();
	}
	
	/**
	 * Returns null when the encoding is unsupported, and HttpSession then sets that null as the
	 * POST entity as is.
	 */
	HttpEntity getUrlEncodedEntity() {
		HttpEntity entity = null;
		
		try {
			entity = new UrlEncodedFormEntity(mNameValue);
		}
		catch (UnsupportedEncodingException err) {
			err.printStackTrace();
		}
		
		return entity;
	}
}
