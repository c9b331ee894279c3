/*
 * Data callback that discards whatever arrives by clearing the delivered buffer list.
 */
package com.cylatra.extern.async;

import com.cylatra.extern.async.callback.DataCallback;

public class NullDataCallback implements DataCallback {
    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
        bb.clear();
    }
}
