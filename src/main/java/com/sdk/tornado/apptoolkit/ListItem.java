/*
 * A Vector of strings; the size argument is ignored and the default capacity applies.
 */
package com.sdk.tornado.apptoolkit;

import java.util.Vector;

public class ListItem extends Vector<String> {
	private static final long serialVersionUID = 379279959993338837L;

	public ListItem(int size) {
	}
}
