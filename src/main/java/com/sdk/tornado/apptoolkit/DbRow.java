/*
 * Holds one record as an ordered list of name/value string pairs, filled with add and read back by
 * position or by case-insensitive name. The pairs can be turned into ContentValues for a database
 * write or joined into a list of names. The no-argument constructor creates the list; the
 * column-name constructor leaves mData null, so add and the getters need the no-argument form.
 */
package com.sdk.tornado.apptoolkit;

import android.content.ContentValues;

import java.util.ArrayList;

public class DbRow {
	public class NameValuePair {
		public NameValuePair() {
		}

		public String name;
		public String value;
	}

	String[] mColumnNames = null;
	protected ArrayList<NameValuePair> mData = null;

	public DbRow(String[] columnNames) {
		mColumnNames = columnNames;
	}

	public DbRow() {
		mData = new ArrayList<NameValuePair>();
	}

	public int add(String name, String value) {
		NameValuePair pair = new NameValuePair();
		pair.name = name;
		pair.value = value;
		mData.add(pair);
		return mData.size();
	}

	/**
	 * An out-of-range position throws from ArrayList.get rather than returning null.
	 */
	public String getName(int position) {
		NameValuePair pair = mData.get(position);
		return pair == null ? null : pair.name;
	}

	public String getValue(int position) {
		NameValuePair pair = mData.get(position);
		return pair == null ? null : pair.value;
	}

	/**
	 * With duplicate names, the first pair added wins; the same holds in setValue, which adds
	 * nothing when the name is absent.
	 */
	public String getValue(String name) {
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).name.equalsIgnoreCase(name)) {
				return mData.get(i).value;
			}
		}
		return null;
	}

	public void setValue(String name, String value) {
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).name.equalsIgnoreCase(name)) {
				mData.get(i).value = value;
				break;
			}
		}
	}

	public int getLength() {
		return mData.size();
	}

	/**
	 * Names "a" and "b" with delim ",", head "(" and tail ")" give "(a,b)". The row needs at least
	 * one pair, since the last name is read outside the loop.
	 */
	String getColumnNames(String delim, String head, String tail){
		String result="";
		if(head!=null) result = head;
		
		int i;
		for(i = 0 ; i < mData.size()-1 ; i++){
			result += mData.get(i).name;
			result +=delim;
		}
		result+=mData.get(i).name;
		
		if(tail!=null) result+=tail;
		
		return result;
		
	}
	
	/**
	 * With duplicate names, the later put replaces the earlier value.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		for (int i = 0; i < mData.size(); i++) {
			NameValuePair pair = mData.get(i);
			values.put(pair.name, pair.value);
		}
		return values;
	}

}
