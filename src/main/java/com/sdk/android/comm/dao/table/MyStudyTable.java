/*
 * Empty class with no fields or methods of its own.
 */
package com.sdk.android.comm.dao.table;

public class MyStudyTable {
}
