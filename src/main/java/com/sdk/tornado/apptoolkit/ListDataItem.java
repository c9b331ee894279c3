/*
 * A Vector of String values making up one list item.
 */
package com.sdk.tornado.apptoolkit;

import java.util.Vector;

public class ListDataItem extends Vector<String> {

	private static final long serialVersionUID = -5464100510066352772L;

	public ListDataItem(int nDefaultColumnCount) {
	}
}
