/*
 * Maps XPath strings to column names for a table named by create. Pairs are keyed by XPath, so
 * adding an XPath again replaces its column, and getColumn returns null for an unknown XPath.
 */
package com.sdk.tornado.apptoolkit;

import java.util.HashMap;
import java.util.Map;

public class XPathColumnList {

	String mTableName;

	class XPathColumnPair {
		public XPathColumnPair(String column, String xPath) {
			mXPath = xPath;
			mColumn = column;
		}

		public String mXPath;
		public String mColumn;
	};

	Map<String, XPathColumnPair> mDataMap;

	XPathColumnList() {
		mDataMap = new HashMap<String, XPathColumnPair>();
	}

	public static XPathColumnList newInstance() {
		return new XPathColumnList();
	}

	public void create(String tableName) {
		mTableName = tableName;
	}

	public String getColumn(String xPath) {
		XPathColumnPair pair = mDataMap.get(xPath);
		if (pair != null) {
			return pair.mColumn;
		}
		return null;
	}

	/**
	 * Returns the count of distinct XPaths after the put; re-adding an existing XPath leaves it
	 * unchanged.
	 */
	public int addColumnXPath(String column, String xPath) {
		XPathColumnPair pair = new XPathColumnPair(column, xPath);
		mDataMap.put(xPath, pair);
		return mDataMap.size();
	}

	public String serialize() {

		return null;
	}

	public int length() {
		return mDataMap.size();
	}
};
