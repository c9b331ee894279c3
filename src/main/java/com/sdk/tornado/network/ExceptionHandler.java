/*
 * Callbacks for I/O failures and for cancelled selection keys, kept apart by exception type.
 */
package com.sdk.tornado.network;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;

public interface ExceptionHandler {
    public void handleException(IOException e);

    public void handleException(CancelledKeyException e);
}
