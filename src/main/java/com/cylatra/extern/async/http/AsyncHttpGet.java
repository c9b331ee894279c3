/*
 * Holds the parsed URI of a GET request; a malformed string throws URISyntaxException.
 */
package com.cylatra.extern.async.http;

import java.net.URI;
import java.net.URISyntaxException;

public class AsyncHttpGet {
    final URI mUri;

    public AsyncHttpGet(String uri) throws URISyntaxException {
        mUri = new URI(uri);
    }
}
