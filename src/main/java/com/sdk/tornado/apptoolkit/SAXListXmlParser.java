/*
 * Walks an XML document with a pull parser and reports the text of selected elements to a
 * ListXmlParserHandler. Three selectors run side by side: a root path whose last element brackets
 * each item with onStartItem and onEndItem, sub-filter element names matched at any depth, and
 * XPathFilter paths whose matched text is also kept as SAXNode entries in mNodeList. The
 * constructor adds one filter for /result/totalCount. Flags set at start tags decide how the
 * following text is reported, and end tags reset them. setRootXPath must run before parsing,
 * because start and end tag handling index into its token array; cancel stops the loop after the
 * current event.
 */
package com.sdk.tornado.apptoolkit;

import com.sdk.tornado.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SAXListXmlParser {

	/**
	 * Passed to handler callbacks to say which selector matched the reported element or item.
	 */
	public enum FilterType {
		None, RootXPathFilter, XPathListFilter, SubPathFilter
	};

	/**
	 * One element completed by an XPath filter, holding its name and trimmed text.
	 */
	public class SAXNode {
		boolean mIsValid = true;
		public String mName;
		public String mContent;
	}

	/**
	 * for temp use.
	 */
	int[] holderForStartAndLength0 = new int[4];

	/**
	 * Receives the start offset and length from getTextCharacters in processText; only slots 0 and
	 * 1 are read.
	 */
	int[] holderForStartAndLength = new int[1024];

	/**
	 * True from a root-path start tag to its end tag, so text in nested children is also reported
	 * as RootXPathFilter.
	 */
	boolean mRootXPathFilterMatched = false;

	/**
	 * Set when a start tag names a sub-filter element, and cleared by the next end tag of any
	 * element.
	 */
	boolean mSubFilterMatched = false;

	int mCurrDepth = 0;

	/**
	 * Slash-separated parts of mRootXPath; the array length is the depth at which item elements
	 * are expected.
	 */
	String[] mRootXPathTokens = null;

	String[] mSubFilterList;

	String mRootXPath;

	String mCurrXPathToken;
	/**
	 * Name reported with text callbacks: the latest start tag inside a root item, or the tag that
	 * last completed an XPath filter.
	 */
	String mCurrElementName;

	ListXmlParserHandler mHandler = null;

	/**
	 * Each filter keeps its own progress through its path, so this list holds state across the
	 * whole parse.
	 */
	Vector<XPathFilter> mXPathFilterList = new Vector<XPathFilter>();

	Vector<SAXNode> mNodeList = new Vector<SAXNode>();

	/**
	 * Index of the filter completed by the current start tag, or -1; reset at every end tag, so
	 * only text before the next closing tag is collected.
	 */
	int mXPathNodeFilterIndex = -1;

	/**
	 * Set by cancel() and checked by processDocument after each event.
	 */
	boolean mStop = false;

	/* ================================
	 * APIs.
	 * ================================*/

	public SAXListXmlParser(ListXmlParserHandler handler) {
		mHandler = handler;
		// Every parser starts with this filter; addXPathFilter appends more after it.
		mXPathFilterList.add(new XPathFilter("/result/totalCount"));
	}

	/**
	 * Data info "SubList" tag like "data". 
	 * @param xpath
	 */
	public void setRootXPath(String xpath) {
		mRootXPath = xpath;
		// Empty parts are dropped, so "/result/data" gives {"result", "data"} and items are
		// expected at depth 2.
		StringTokenizer xpathTokens = new StringTokenizer(xpath, "/", false);
		mRootXPathTokens = new String[xpathTokens.countTokens()];

		int depth = 0;
		while (xpathTokens.hasMoreTokens()) {
			mRootXPathTokens[depth] = xpathTokens.nextToken();
			depth++;
		}
	}

	/**
	 * Additional data info.
	 * @param subFilter
	 */
	public void setSubFilterList(String[] subFilter) {
		mSubFilterList = subFilter;
	}

	public void addXPathFilter(String xPath) {
		mXPathFilterList.add(new XPathFilter(xPath));
	}

	public Vector<SAXNode> getNodeList() {
		return mNodeList;
	}

	/* ---------------------------------------------
	 * Parser Implementation.
	 * ---------------------------------------------*/

	/**
	 * Do parse with input-stream.
	 * @param inputStream
	 * @return 1 on success, -1 on failure.
	 */
	int doParse(InputStream inputStream) {
		// Any exception from factory setup, input or parsing is printed and turns the result into
		// -1; nodes and callbacks produced before the failure remain.
		int result = 1;
		try {
			// The system property value is passed as the class names to try; when it is null the
			// factory falls back to its default lookup.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(
					System.getProperty(XmlPullParserFactory.PROPERTY_NAME),
					null);
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// The stream is decoded as UTF-8.
			xpp.setInput(inputStream, "UTF-8");
			processDocument(xpp);

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}

	void cancel()
	{
		mStop = true;
	}

	public void processDocument(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		// Starts from the parser's current event, so a freshly set parser begins at
		// START_DOCUMENT; the cancel flag is checked only after advancing.
		int eventType = xpp.getEventType();
		do {
			if (eventType == XmlPullParser.START_DOCUMENT) {

			} else if (eventType == XmlPullParser.END_DOCUMENT) {

			} else if (eventType == XmlPullParser.START_TAG) {
				processStartElement(xpp);
			} else if (eventType == XmlPullParser.END_TAG) {
				processEndElement(xpp);
			} else if (eventType == XmlPullParser.TEXT) {
				// Text is handled below.
			} else if (eventType == XmlPullParser.IGNORABLE_WHITESPACE) {
				Logger.d("XML", "IGNORABLE_WHITESPACE");
			}

			if (eventType == XmlPullParser.TEXT) {
				processTrimmedText(xpp);
				eventType = xpp.next();
			} else {
				eventType = xpp.next();
			}

		} while (eventType != XmlPullParser.END_DOCUMENT && !mStop);
	}

	/**
	 * Element start-tag callback.
	 * @param xpp
	 */
	public void processStartElement(XmlPullParser xpp) {
		String name = xpp.getName();
		xpp.getNamespace();
		// The root element has depth 1, which matches counting root-path parts from 1.
		int depth = xpp.getDepth();

		// For text content.
		if (mRootXPathFilterMatched) {
			mCurrElementName = name;
		}

		// XPath Matched elements.
		if (mXPathFilterList.size() > 0) {
			for (int i = 0; i < mXPathFilterList.size(); i++) {
				// Every start tag in document order is fed to each filter, not only tags on the
				// current path; if several filters complete on the same tag, the last index wins.
				if (mXPathFilterList.get(i).checkPath(name)) {
					mCurrElementName = name;
					mXPathNodeFilterIndex = i;
				}
			}
		}

		// XPath filter.
		if (depth == mRootXPathTokens.length
				&& mRootXPathTokens[depth - 1].equalsIgnoreCase(name)) {
			// Only the depth and the last root-path part are compared, not the ancestors, so with
			// /result/data any <data> at depth 2 opens an item.
			mRootXPathFilterMatched = true;

			if (mHandler != null) {
				mHandler.onStartItem(name, null, FilterType.RootXPathFilter);
			}
		} else {
			// Sub-filters.
			if (mSubFilterList != null && mSubFilterList.length > 0) {
				// Sub-filter names are compared case-insensitively and are checked only when the
				// tag did not open a root item.
				for (int i = 0; i < mSubFilterList.length; i++) {
					if (mSubFilterList[i].equalsIgnoreCase(name)) {
						mSubFilterMatched = true;
						return;
					}
				}
				return;
			}
		}
	}

	public void processEndElement(XmlPullParser xpp) {
		String name = xpp.getName();
		xpp.getNamespace();
		int depth = xpp.getDepth();

		// Any end tag clears this flag, so only text before the first closing tag after a
		// sub-filter start is reported as SubPathFilter.
		if (mSubFilterMatched) {
			mSubFilterMatched = false;
		}

		// Same depth and last-name test as at the start tag; matching it closes the item and fires
		// onEndItem.
		if (depth == mRootXPathTokens.length
				&& mRootXPathTokens[depth - 1].equalsIgnoreCase(name)) {

			mRootXPathFilterMatched = false;

			if (mHandler != null) {
				mHandler.onEndItem(name, null, FilterType.RootXPathFilter);
			}
		}

		// Cleared on every end tag, whether or not it matched.
		mXPathNodeFilterIndex = -1;
	}

	/**
	 * Text callback; reports trimmed, non-empty text of matched elements.
	 * @param xpp
	 */
	public void processTrimmedText(XmlPullParser xpp) {
		String text = xpp.getText();
		text = text.trim();
		// XPath-filter text takes priority: it is stored in mNodeList and reported as
		// XPathListFilter, and is not also reported as root or sub-filter text.
		if (mXPathNodeFilterIndex != -1) {

			// Whitespace-only text trims to empty and is skipped.
			if (text.startsWith("\n") || text.startsWith("\r")
					|| text.length() <= 0) {

			} else {
				Logger.d("TAG", "matched");
				SAXNode node = new SAXNode();
				node.mContent = text;
				node.mName = mCurrElementName;

				mNodeList.add(node);

				if (mHandler != null) {
					mHandler.onElement(mCurrElementName, text, null,
							FilterType.XPathListFilter);
				}
			}
		} else if (mRootXPathFilterMatched || mSubFilterMatched) {

			if (text.startsWith("\n") || text.startsWith("\r")
					|| text.length() <= 0) {

			} else {
				if (mHandler != null) {
					// When both a root item and a sub-filter apply, the text is reported as
					// RootXPathFilter.
					if (mRootXPathFilterMatched) {
						mHandler.onElement(mCurrElementName, text, null,
								FilterType.RootXPathFilter);
					} else {
						mHandler.onElement(mCurrElementName, text, null,
								FilterType.SubPathFilter);
					}
				}
			}
		}
	}

	/**
	 * Raw character variant of the text callback.
	 * @param xpp
	 * @throws XmlPullParserException
	 */
	public void processText(XmlPullParser xpp) throws XmlPullParserException {
		// Reports untrimmed text, whitespace included, and gives root and sub-filter matches
		// priority over XPath filters; getTextCharacters writes the offset and length into the
		// holder.
		char[] ch = xpp.getTextCharacters(holderForStartAndLength);
		int start = holderForStartAndLength[0];
		int length = holderForStartAndLength[1];

		if (mRootXPathFilterMatched || mSubFilterMatched) {
			String text = String.copyValueOf(ch, start, length);
			if (mHandler != null) {
				if (mRootXPathFilterMatched) {
					mHandler.onElement(mCurrElementName, text, null,
							FilterType.RootXPathFilter);
				} else {
					mHandler.onElement(mCurrElementName, text, null,
							FilterType.SubPathFilter);
				}
			}
		} else if (mXPathNodeFilterIndex == -1) {

			Logger.d("TAG", "matched");
		}
	}


}
