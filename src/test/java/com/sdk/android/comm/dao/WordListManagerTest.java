/*
 * Checks that WordListManager keeps only the three newest words and deletes by word, and that
 * insertOrReplace leaves out names that are not table columns.
 */
package com.sdk.android.comm.dao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordListManagerTest {

	/**
	 * Joins column 2, the word, over all remaining rows, then closes the cursor.
	 */
	static String words(Cursor c) {
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getString(2)).append(' ');
		c.close();
		return sb.toString().trim();
	}

	@Test
	public void keepsThreeNewestWordsAndDeletes() {
		WordListManager words = new WordListManager();
		for (String w : new String[] { "council", "harvest", "spring", "weather" }) words.add(w, "meaning of " + w);
		// After four adds, limit keeps the three newest, and getList returns them newest first.
		words.limit();
		assertEquals("weather spring harvest", words(words.getList()));
		words.delete("spring");
		assertEquals("weather harvest", words(words.getList()));
	}

	@Test
	public void insertSkipsNameThatIsNotAColumn() {
		WordListManager words = new WordListManager();
		DbRow row = new DbRow();
		row.add("word", "prices");
		row.add("category", "1");
		row.add("meaning", "amounts of money asked");
		// category is expected not to be a column of word4_tbl, so it is dropped, while word and
		// meaning land in columns 2 and 3.
		DbManager.getInstance().insertOrReplace("word4_tbl", row);
		Cursor c = words.getList();
		c.moveToFirst();
		assertEquals("prices amounts of money asked", c.getString(2) + " " + c.getString(3));
		c.close();
	}
}
