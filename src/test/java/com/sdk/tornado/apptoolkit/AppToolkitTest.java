/*
 * The tests cover the list and download toolkit: a broken XML list, sub-elements reaching
 * updateRow, POST query strings and a failed download. Conn acts as its own result handler and
 * keeps the last code and sub-row, so each test can assert on them after feeding input.
 */
package com.sdk.tornado.apptoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.android.lcong.AppTestBase;
import com.sdk.tornado.apptoolkit.SAXListXmlParser.FilterType;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AppToolkitTest extends AppTestBase {

	static class Conn extends ListConnection implements ListConnectionHandler {
		int mCode = 0;
		DbRow mSubRow;

		Conn() {
			create(true);
			// Conn handles its own events, so onResult stores the code in mCode.
			setEventHandler(this);
		}

		@Override
		protected boolean updateRow(DbRow dbRow, DbRow subRow) {
			// Only the sub-row is recorded; returning true keeps the row.
			mSubRow = subRow;
			return true;
		}

		@Override
		public void onResult(int code, ListConnection connection) {
			mCode = code;
		}
	}

	@Test
	public void brokenListIsAFailure() throws Exception {
		Conn conn = new Conn();
		XPathColumnList columns = XPathColumnList.newInstance();
		columns.addColumnXPath("title", "title");
		conn.setXPathColumn("/playlist/item", columns);
		File xml = File.createTempFile("list", ".xml");
		xml.deleteOnExit();
		// title is never closed before </item>, so the XML is not well formed.
		Files.write(xml.toPath(), "<playlist><item><title>A</item></playlist>".getBytes("UTF-8"));
		assertFalse(conn.openFile(xml.getPath()));
		assertEquals(ListConnectionHandler.RESULT_FAILURE, conn.mCode);
	}

	@Test
	public void subElementGoesOnceToTheSubRow() {
		Conn conn = new Conn();
		conn.setXPathColumn("/playlist/item", XPathColumnList.newInstance(), new String[] { "tag" });
		// These calls act out the parser for one item that holds one "tag" element.
		conn.onStartItem("item", null, FilterType.RootXPathFilter);
		conn.onElement("tag", "news", null, FilterType.SubPathFilter);
		conn.onEndItem("item", null, FilterType.RootXPathFilter);
		// A single tag element must give exactly one pair in the sub-row.
		assertEquals(1, conn.mSubRow.getLength());
	}

	@Test
	public void postQueryKeepsEmptyValues() {
		ListConnection conn = new ListConnection();
		// "a=" has an empty value, which must still appear in the POST parameters.
		conn.openURL("http://127.0.0.1:1/list?a=&b=2", ListConnection.METHOD_POST);
		assertEquals("a=&b=2", conn.mHttpSession.getRequestParam().toString());
	}

	@Test
	public void failedDownloadLeavesNoTempFile() throws Exception {
		File dir = Files.createTempDirectory("thumbs").toFile();
		dir.deleteOnExit();
		final int[] code = { 0 };
		ListDownloader downloader = new ListDownloader();
		downloader.setDefaultPath(dir.getPath() + "/");
		// A download from port 1 on the loopback address is expected to fail.
		downloader.addItem("http://127.0.0.1:1/a.png", null, null);
		downloader.setEventHandler(new ListDownloaderHandler() {
			@Override
			public void onNewItem(ListDownloader.ListDownloadItem item) {
			}

			@Override
			public void onResult(int result, ListDownloader.ListDownloadItem item) {
				code[0] = result;
			}
		});
		downloader.start();
		assertTrue(waitFor(() -> code[0] != 0));
		// This failure is reported as 400.
		assertEquals(400, code[0]);
		// The folder must be empty, so no partial file is left.
		assertEquals(0, dir.list().length);
	}
}
