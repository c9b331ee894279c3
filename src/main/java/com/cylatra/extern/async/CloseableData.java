/*
 * Something that can be closed and report whether it is open, with a get and set pair for the
 * callback run when it closes.
 */
package com.cylatra.extern.async;

import com.cylatra.extern.async.callback.ClosedCallback;

public interface CloseableData {
    public void close();
    public boolean isOpen();
    public ClosedCallback getCloseHandler();
    public void setClosedCallback(ClosedCallback cb);
}
