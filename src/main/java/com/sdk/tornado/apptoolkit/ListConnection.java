/*
 * Gets an XML list over HTTP or from a file, streams it through SAXListXmlParser, and turns
 * matched elements into DbRow objects passed to the overridable updateRow and updateItem hooks, by
 * default inside one database transaction. The parser calls onStartItem, onElement and onEndItem
 * in turn, and the current row and sub-row live in fields between those calls. create must run
 * first, since it builds the parser and gets the DbManager that setXPathColumn and parseXML use.
 * Results reach the ListConnectionHandler through onResult, and stop sets a state that makes later
 * responses be dropped.
 */
package com.sdk.tornado.apptoolkit;

import com.sdk.tornado.apptoolkit.SAXListXmlParser.FilterType;
import com.sdk.tornado.log.Logger;
import com.sdk.tornado.network.HttpContent;
import com.sdk.tornado.network.HttpMessage;
import com.sdk.tornado.network.HttpRequestParam;
import com.sdk.tornado.network.HttpSession;
import com.sdk.tornado.network.HttpSessionHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class ListConnection implements HttpSessionHandler, ListXmlParserHandler {

	static final int STATE_UNKNOWN = -1;
	static final int STATE_INITIAL = 0;
	static final int STATE_SENT_REQUEST = 1;
	static final int STATE_RECV_RESPONSE = 2;
	static final int STATE_STOPPING = 3;
	static final int STATE_STOPPED = 4;

	public static final int TYPE_LIST = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_DB = 2;

	/**
	 * openURL only tests for METHOD_POST; any other value, METHOD_DELETE included, goes through
	 * the no-argument HttpSession.create().
	 */
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	public static final int METHOD_DELETE = 2;
	/**
	 * When true, parseXML wraps the whole parse in one database transaction.
	 */
	boolean mUseTransaction = true;

	String mPathName = null;

	/**
	 * Copied into each new HttpSession that openURL creates.
	 */
	public String mCookie;
	protected boolean mUseDB = true;

	int mState = STATE_UNKNOWN;

	protected HttpSession mHttpSession;
	protected ListConnectionHandler mHandler = null;
	protected SAXListXmlParser mXmlParser = null;
	XPathColumnList mXPathColumnList = null;
	String[] mSubXPathFilter = null;
	String[] mXPathFilterList = null;
	/**
	 * Returned by getListItemTable; its size is logged in onUpdatedTable.
	 */
	protected ListItemTable mListItemTable = new ListItemTable(10);

	protected DbManager mDbManager = null;
	String mTableName = "ToonList_TBL";

	/**
	 * Built when a root item starts and handed to updateRow when it ends; the sub-row exists only
	 * when sub filters are set.
	 */
	DbRow mCurrRow = null;
	DbRow mCurrSubRow = null;

	public ListConnection() {
		mState = STATE_INITIAL;
	}

	/**
	 * Must be called before setXPathColumn, setXPathFilterList and any parse, which all use
	 * mXmlParser or mDbManager.
	 */
	public boolean create(int nType, boolean nUseDB, String pathName) {
		mXmlParser = new SAXListXmlParser(this);
		mDbManager = DbManager.getInstance();
		return true;
	}

	public boolean create(boolean nUseDB) {
		mXmlParser = new SAXListXmlParser(this);
		mDbManager = DbManager.getInstance();
		return true;
	}

	/**
	 * Any earlier session is closed first, so one request is live at a time; the response arrives
	 * later in onResult.
	 */
	public boolean openURL(String strURL, int nHttpMethod) {
		if (mHttpSession == null) {
			mHttpSession = new HttpSession(this);
		} else {
			mHttpSession.close();
			mHttpSession = new HttpSession(this);
		}

		mHttpSession.mCookie = mCookie;

		if (nHttpMethod == METHOD_POST) {
			mHttpSession.create(HttpSession.METHOD_POST);
			HttpRequestParam param = mHttpSession.getRequestParam();
			if (param != null) {
				String key;
				String value;
				int pos;
				pos = strURL.indexOf('?');

				// For POST, the query string becomes form parameters: "?a=1&b=&c" adds (a,1), (b,"")
				// and (c,""). The full URL is still opened.
				if (pos > 0) {
					// query string of the URL becomes the POST parameters
					String strParam = strURL.substring(pos + 1);
					// StringTokenizer skips empty tokens, so "a=1&&b" gives two parameters, not
					// three.
					StringTokenizer st = new StringTokenizer(strParam, "&");
					while (st.hasMoreTokens()) {
						key = st.nextToken();
						value = "";
						// The split is at the first '=', so "a=b=c" gives key "a" and value "b=c".
						pos = key.indexOf('=');
						if (pos >= 0) {
							value = key.substring(pos + 1);
							key = key.substring(0, pos);
						}
						param.add(key, value);
					}
				}
			}
		} else {
			mHttpSession.create();
		}

		return mHttpSession.open(strURL);
	}

	/**
	 * Returns false when the path is not a file or when opening or parsing throws; success or
	 * failure also reaches the handler through parseXML.
	 */
	public boolean openFile(String pathName) {
		boolean ret = false;
		File filePath = new File(pathName);
		if (filePath.isFile() && filePath.exists()) {
			try {
				FileInputStream in = new FileInputStream(filePath);
				ret = parseXML(in);
				in.close();
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * The state is STOPPING while the session closes so a callback arriving meanwhile is ignored.
	 * No shown method resets mState afterwards, so responses to later openURL calls are also
	 * dropped by onResult.
	 */
	public void stop() {
		mState = STATE_STOPPING;
		if (mHttpSession != null) {
			mHttpSession.close();
		}
		if (mXmlParser != null)
			mXmlParser.cancel();
		mState = STATE_STOPPED;
	}

	public void close() {
		stop();
	}

	public void setEventHandler(ListConnectionHandler handler) {
		mHandler = handler;
	}

	/**
	 * The root XPath marks where each row starts and ends; the column list maps element paths to
	 * column names in onElement, which reads it for every element, so it must be set before
	 * parsing.
	 */
	public void setXPathColumn(String XPathListItem, XPathColumnList xpathColumnList) {
		mXmlParser.setRootXPath(XPathListItem);
		mXPathColumnList = xpathColumnList;
	}

	/**
	 * Passing the sub list to the parser as well lets it report SubPathFilter elements.
	 */
	public void setXPathColumn(String XPathListItem, XPathColumnList xpathColumn, String[] subXPathList) {
		mXmlParser.setRootXPath(XPathListItem);
		mXmlParser.setSubFilterList(subXPathList);
		mXPathColumnList = xpathColumn;
		mSubXPathFilter = subXPathList;
	}

	/**
	 * Paths added here come back as XPathListFilter elements, which onElement passes to
	 * updateItem.
	 */
	public void setXPathFilterList(String[] list) {
		for (int i = 0; i < list.length; i++) {
			mXmlParser.addXPathFilter(list[i]);
		}
	}

	public void setPathNameToSave(String pathName) {
		mPathName = pathName;
	}

	public int getErrorCode() {
		return 0;
	}

	/**
	 * Override to supply a DbRow subclass; it must create mData as the no-argument DbRow
	 * constructor does, since rows are filled with add.
	 */
	protected DbRow createDbRow() {
		return new DbRow();
	}

	/**
	 * Keys and values are both node names, so repeated names collapse to one entry.
	 */
	public Map<String, String> getSubRowList() {
		Map<String, String> subRowMap = new HashMap<String, String>();
		Vector<SAXListXmlParser.SAXNode> nodeList = mXmlParser.getNodeList();
		if (nodeList != null) {
			for (int i = 0; i < nodeList.size(); i++) {
				SAXListXmlParser.SAXNode node = nodeList.get(i);
				subRowMap.put(node.mName, node.mName);
			}
		}
		return subRowMap;

	}

	/**
	 * With transactions on, all writes from the row callbacks commit together, and a failed parse
	 * rolls them back. A failed parse gives false and RESULT_FAILURE to the handler; unless stopped,
	 * a good one runs onUpdatedTable.
	 */
	protected boolean parseXML(InputStream in) {
		boolean ret = true;
		if (mUseTransaction) {
			try {
				mDbManager.getDB().beginTransaction();
				// A doParse result of zero or below counts as failure, so nothing is committed.
				ret = mXmlParser.doParse(in) > 0;
				if (ret)
					mDbManager.getDB().setTransactionSuccessful();
			} catch (Exception err) {
				err.printStackTrace();
				ret = false;
			} finally {
				// Run in finally so the transaction is closed even when the parse throws.
				mDbManager.getDB().endTransaction();
			}
		} else {
			ret = mXmlParser.doParse(in) > 0;
		}
		// After stop, neither success nor failure is reported to the handler.
		if (mState == STATE_STOPPING || mState == STATE_STOPPED) {
			ret = false;
		} else if (ret) {
			onUpdatedTable();
		} else if (mHandler != null) {
			mHandler.onResult(ListConnectionHandler.RESULT_FAILURE, this);
		}
		return ret;
	}

	/**
	 * Hook called once per root item; subRow is null when no sub filters are set.
	 */
	protected boolean updateRow(DbRow dbRow, DbRow subRow) {
		return true;
	}

	protected boolean updateItem(String filter, String element) {
		return true;
	}

	protected void onUpdatedTable() {
		Logger.d("LISTCONN", "onUpdatedTable");
		Logger.d("LISTCONN", String.format("Item Count = %d", mListItemTable.size()));
		if (mHandler != null) {
			try {
				mHandler.onResult(ListConnectionHandler.RESULT_SUCCESS, this);
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}

	public ListItemTable getListItemTable() {
		return mListItemTable;
	}

	int getElementText(byte[] strData, int pos, byte[] sb) {
		return 0;
	}

	/**
	 * Does nothing when mPathName is null; any existing file is deleted and the whole array
	 * written anew. A write error is only printed, but an IOException from createNewFile goes to
	 * the caller.
	 */
	void writeDataToFile(byte[] data) throws IOException {
		int size = data.length;
		File file;
		if (mPathName != null) {
			file = new File(mPathName);
			if (file.exists())
				file.delete();
			if (file.createNewFile()) {
				FileOutputStream fon;
				try {
					fon = new FileOutputStream(file);
					fon.write(data, 0, size);
					fon.close();
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResult(int code, Object userdata) {
		HttpMessage msg = (HttpMessage) userdata;
		long interval;
		long startTime = System.currentTimeMillis();

		if (mState == STATE_STOPPING || mState == STATE_STOPPED)
			return;

		if (code == 200) {
			HttpContent content;
			content = msg.getContent();
			if (content != null) {
				String strData = new String(content.getBytes());
				interval = System.currentTimeMillis() - startTime;
				Logger.d("XML SCAN", String.format("intverval=%d ms", interval));
				startTime = System.currentTimeMillis();
				try {
					ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes());
					Logger.d("LISTCONN", "******* Start XML Parsing!!");
					parseXML(in);
					in.close();
				} catch (Exception err) {
					err.printStackTrace();
					if (mHandler != null) {
						try {
							mHandler.onResult(ListConnectionHandler.RESULT_FAILURE, this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				Logger.d("LISTCONN", "******** End XML Parsing!!");

				interval = System.currentTimeMillis() - startTime;
				Logger.d("XML SAX", String.format("intverval=%d ms", interval));
			}
		} else {
			if (mHandler != null) {
				try {
					mHandler.onResult(code, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onProgress(int code, Object userdata) {
	}

	@Override
	public void onStartItem(String filterPath, Object obj, FilterType type) {
		if (type == FilterType.RootXPathFilter) {
			mCurrRow=createDbRow();
			if(mSubXPathFilter != null && mSubXPathFilter.length>0){
				mCurrSubRow =createDbRow();				 
			}
		} else if (type == FilterType.XPathListFilter) {

		}
	}

	@Override
	public void onEndItem(String filterPath, Object obj, FilterType type) {
		if (type == FilterType.RootXPathFilter) {
			updateRow(mCurrRow,mCurrSubRow);
			if(mSubXPathFilter != null && mSubXPathFilter.length>0){
				mCurrSubRow=null;
			}
		} else if (type == FilterType.XPathListFilter) {

		}
	}

	@Override
	public void onElement(String filterPath, String element, Object obj, FilterType type) {
		String columnName = mXPathColumnList.getColumn(filterPath);

		if (type == FilterType.XPathListFilter) {
			updateItem(filterPath, element);
		} else {
			if (type == FilterType.SubPathFilter) {
				for (int i = 0; i < mSubXPathFilter.length; i++) {
					if (mSubXPathFilter[i].equalsIgnoreCase(filterPath)) {
						mCurrSubRow.add(filterPath, element);
						break;
					}
				}
			}

			if (columnName != null && columnName.length() > 0) {
				mCurrRow.add(columnName, element);
			} else if (type != FilterType.SubPathFilter && mSubXPathFilter != null && mSubXPathFilter.length > 0) {
				for (int i = 0; i < mSubXPathFilter.length; i++) {
					if (mSubXPathFilter[i].equalsIgnoreCase(filterPath)) {
						mCurrSubRow.add(filterPath, element);
						break;
					}
				}
			}
		}
	}
}
