/*
 * Source that hands its data to a settable data callback and reports whether that data is chunked.
 */
package com.cylatra.extern.async;

import com.cylatra.extern.async.callback.DataCallback;

public interface DataEmitter {
    public void setDataCallback(DataCallback callback);
    public DataCallback getDataCallback();
    public boolean isChunked();
}
