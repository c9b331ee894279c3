/*
 * Checks how ArticleListManager splits a play list into category lists and finds new, single and
 * latest items.
 */
package com.sdk.android.comm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.format.DateFormat;

import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbRow;

import org.junit.Test;

import java.util.Date;
import java.util.Vector;

public class ArticleListManagerTest extends AppTestBase {

	static PlayListItem item(String itemId, String category, String releaseDate) {
		DbRow row = new DbRow();
		row.add("itemId", itemId);
		row.add("category", category);
		row.add("releaseDate", releaseDate);
		return new PlayListItem(row);
	}

	@Test
	public void splitsPlayListIntoCategoryTabs() {
		// Item 102 gets today's date in the same yyyy.MM.dd form, which makes it the one item
		// getNewList is expected to return.
		String today = DateFormat.format("yyyy.MM.dd", new Date()).toString();
		Vector<PlayListItem> list = new Vector<PlayListItem>();
		list.add(item("101", "0", "2013.10.10"));
		list.add(item("102", "1", today));
		list.add(item("103", "1", "2013.10.11"));
		ArticleListManager manager = new ArticleListManager();
		manager.create(list);

		// Category 1 holds 102 and 103 in the order they were added; category 3 has no items and
		// gives an empty list rather than null.
		assertEquals(2, manager.getList(1).size());
		assertEquals("103", manager.getList(1).get(1).getItemId());
		assertEquals(0, manager.getList(3).size());
		assertEquals("102", manager.getNewList().get(0).getItemId());
		// getItem takes the numeric id, and an unknown id such as 999 yields null.
		assertEquals("101", manager.getItem(101).getItemId());
		assertNull(manager.getItem(999));
		// 103 is expected as latest, the last item added, although 102 carries the newer date.
		assertEquals("103", manager.getLatestItem().getItemId());
	}
}
