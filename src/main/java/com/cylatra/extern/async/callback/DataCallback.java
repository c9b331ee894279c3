/*
 * One method gives a listener a ByteBufferList together with the DataEmitter that produced it.
 */
package com.cylatra.extern.async.callback;

import com.cylatra.extern.async.ByteBufferList;
import com.cylatra.extern.async.DataEmitter;

public interface DataCallback {
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb);
}
