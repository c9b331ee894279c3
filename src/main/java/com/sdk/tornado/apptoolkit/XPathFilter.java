/*
 * Matches a slash-separated path against a stream of element names, one name per call. mDepth is
 * the index of the next part to match, and names that don't match are skipped without resetting.
 * After the last part matches, mDepth becomes -1 and the filter never matches again.
 */
package com.sdk.tornado.apptoolkit;

import java.util.StringTokenizer;

public class XPathFilter {

	String[] mPathElement;

	int mDepth = 0;

	public XPathFilter() {

	}

	public XPathFilter(String xPath) {
		StringTokenizer xpathTokens = new StringTokenizer(xPath, "/", false);

		mPathElement = new String[xpathTokens.countTokens()];
		int depth = 0;
		while (xpathTokens.hasMoreTokens()) {
			mPathElement[depth] = xpathTokens.nextToken();
			depth++;
		}
	}

	/**
	 * 
	 * @param element
	 *            - String.
	 * @return - true : matched an element, false : inter-mediate or non-
	 *         matched.
	 */
	public boolean checkPath(String element) {
		boolean result = false;

		// For parts {result, totalCount}: "result" moves mDepth to 1, "item" is ignored, and
		// "totalCount" reaches length 2, so the call returns true once.
		if (mDepth != -1 && mPathElement[mDepth].equalsIgnoreCase(element)) {
			mDepth++;
			if (mDepth == mPathElement.length) {
				mDepth = -1;
				result = true;
			} else {

			}
		} else {

		}

		return result;
	}

};
