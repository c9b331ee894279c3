/*
 * Fills the buddy, play, content and product lists, then reads each one back through getTable to
 * check that the stored rows match the parsed items; a bookmark made from the first play item must
 * keep its playTime and keywords.
 */
package com.sdk.android.comm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbRow;

import org.junit.Test;

/** Each list keeps its parsed rows in its own table; a bookmark keeps the article's columns. */
public class ListTablesTest extends AppTestBase {

	/**
	 * Moves to the given position and joins the named columns' string values with single spaces;
	 * getColumnIndexOrThrow fails the test if a column is missing.
	 */
	static String row(Cursor c, int position, String... columns) {
		c.moveToPosition(position);
		StringBuilder sb = new StringBuilder();
		for (String column : columns) sb.append(c.getString(c.getColumnIndexOrThrow(column))).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void listsFillTheirOwnTablesAndBookmarksKeepPlayTime() throws Exception {
		BuddyListDataConnector buddies = new BuddyListDataConnector();
		// No buddy list is fetched; the table is created and one row is written directly through
		// updateRow.
		buddies.create(true);
		buddies.setXPathFilter();
		DbRow buddy = new DbRow();
		buddy.add("displayName", "Anna");
		buddy.add("callUri", "sip:anna@buddy.example");
		buddies.updateRow(buddy, null);

		PlayListDataConnector play = new PlayListDataConnector();
		play.open(null);
		// Each open loads in the background, so its list is polled while the main looper is idled;
		// the list for easy1 is expected to hold exactly two items.
		assertTrue(waitFor(() -> play.getList().size() > 0));
		ContentListDataConnector content = new ContentListDataConnector();
		content.open("easy1", null);
		assertTrue(waitFor(() -> content.getList().size() == 2));
		ProductListDataConnector products = new ProductListDataConnector();
		products.open("", null);
		assertTrue(waitFor(() -> products.getList().size() > 0));

		PlayListItem first = play.getList().get(0);
		Cursor c = play.getTable();
		assertEquals(play.getList().size(), c.getCount());
		assertEquals(first.getItemId() + " " + first.getPlayTime() + " " + first.getReleaseDate(), row(c, 0, "itemId", "playTime", "releaseDate"));
		c = content.getTable();
		assertEquals(2, c.getCount());
		assertEquals("104 103", row(c, 0, "itemId") + " " + row(c, 1, "itemId"));
		c = products.getTable();
		assertEquals("lecture1 1", row(c, 1, "productId", "landingType"));
		assertEquals("Anna", row(buddies.getTable(), 0, "displayName"));

		BookmarkManager bookmarks = new BookmarkManager();
		bookmarks.add(first);
		assertEquals(first.getItemId() + " " + first.getPlayTime() + " " + first.getKeywords(), row(bookmarks.getList(), 0, "itemId", "playTime", "keywords"));
	}
}
