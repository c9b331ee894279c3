/*
 * Checks that cursor rows are mapped onto data objects by column name: one ProductItem from a
 * single MatrixCursor row, and WordListCard objects from the word table.
 */
package com.nhn.android.baseapi.annotation;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.sdk.android.comm.dao.ProductListDataConnector.ProductItem;
import com.sdk.android.comm.dao.WordListCard;
import com.sdk.android.comm.dao.WordListManager;
import com.sdk.android.lcong.AppTestBase;

import org.junit.Test;

import java.util.Vector;

public class DataMapObjectTest extends AppTestBase {

	@Test
	public void productRowSetsEveryColumn() {
		// These column names must match the ProductItem fields its cursor constructor fills; the
		// assertion reads four of the nine.
		MatrixCursor c = new MatrixCursor(new String[] { "productId", "title", "subtitle", "summary", "authors", "lecturers", "url", "thumb", "landingType" });
		c.addRow(new Object[] { "lecture1", "Grammar Lectures", "Listen and learn grammar", "Short spoken lessons.", "LCong Editors", "Tom Baker", "u", "t", "1" });
		c.moveToFirst();
		ProductItem item = new ProductItem(c);
		assertEquals("lecture1 Grammar Lectures Tom Baker 1", item.productId + " " + item.title + " " + item.lecturers + " " + item.landingType);
	}

	@Test
	public void wordTableBecomesCards() throws Exception {
		WordListManager words = new WordListManager();
		words.add("council", "a group that makes local laws");
		words.add("harvest", "the crops gathered in a season");
		// createList takes the cursor, the set of column names to copy and the target class; the
		// expected order puts the last-added word first, so getList is expected to return the
		// newest row first.
		Vector<WordListCard> cards = DataMapObject.createList(words.getList(), DataMapObject.createColumnNameSet(new String[] { "word", "meaning" }), WordListCard.class);
		assertEquals(2, cards.size());
		assertEquals("harvest: the crops gathered in a season", cards.get(0).word + ": " + cards.get(0).meaning);
		assertEquals("council: a group that makes local laws", cards.get(1).word + ": " + cards.get(1).meaning);
	}
}
