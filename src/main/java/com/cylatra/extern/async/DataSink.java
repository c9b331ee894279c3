/*
 * Destination that takes data either as one ByteBuffer or as a ByteBufferList, and holds a
 * settable callback for when it can be written to.
 */
package com.cylatra.extern.async;

import com.cylatra.extern.async.callback.WritableCallback;

import java.nio.ByteBuffer;

public interface DataSink {
    public void write(ByteBufferList b);
    public void write(ByteBuffer bb);
    public void setWriteableCallback(WritableCallback handler);
    public WritableCallback getWriteableCallback();
}
