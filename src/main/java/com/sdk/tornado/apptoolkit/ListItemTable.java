/*
 * A Vector of ListDataItem rows; the size argument is ignored and the default capacity applies.
 */
package com.sdk.tornado.apptoolkit;

import java.util.Vector;

public class ListItemTable extends Vector<ListDataItem> {
	private static final long serialVersionUID = -789211747822445917L;

	public ListItemTable(int size) {
	}	
}
