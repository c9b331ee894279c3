/*
 * Creates article_list_tbl on the app database by passing ArticleRecord's class to
 * DbTable.createTable, and returns that call's result.
 */
package com.sdk.android.comm.dao.table;

import com.nhn.android.deview.core.appcontext.AppContext;
import com.nhn.android.deview.core.db.DbTable;

public class ArticleTable {
	public static String TABLE_NAME = "article_list_tbl";

	public static boolean createTable() {
		boolean created = DbTable.createTable(AppContext.getDB(), TABLE_NAME,
				ArticleRecord.class);
		return created;

	}

	public static void updateAll() {
	}
}
