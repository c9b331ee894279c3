/*
 * Checks that a 200 response with no body makes PlayListDataConnector report RESULT_FAILURE and
 * leaves its list empty.
 */
package com.sdk.android.comm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.android.lcong.AppTestBase;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class PlayListDataConnectorTest extends AppTestBase {

	@Test
	public void emptyBodyGives400() throws Exception {
		// Port 0 picks a free loopback port; length -1 in sendResponseHeaders sends the headers
		// with no body.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		// An array, so the anonymous handler can write the result; 0 means no result yet.
		final int[] code = { 0 };
		PlayListDataConnector connector = new PlayListDataConnector();
		connector.setEventHandler(new ListConnectionHandler() {
			@Override
			public void onResult(int result, ListConnection connection) {
				code[0] = result;
			}

			@Override
			public void onProgress(int result, Object userdata) {
			}
		});
		try {
			// A true return only means the request was started; the outcome arrives later through
			// onResult.
			assertTrue(connector.openURL("http://content.example:" + empty.getAddress().getPort() + "/test/jsp/getArticleList.jsp", 0));
			assertTrue(waitFor(() -> code[0] != 0));
		} finally {
			empty.stop(0);
		}
		assertEquals(ListConnectionHandler.RESULT_FAILURE, code[0]);
		assertEquals(0, connector.getList().size());
	}
}
