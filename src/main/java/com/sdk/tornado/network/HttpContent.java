/*
 * Growable in-memory byte store that collects received data through append calls, each returning
 * the total size so far.
 */
package com.sdk.tornado.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class HttpContent {
    private ByteArrayOutputStream mRecvBuffer = new ByteArrayOutputStream();

    /**
     * dataType is ignored.
     */
    public HttpContent(ByteBuffer data, int dataType) {
        append(data);
    }

    public HttpContent() {
    }

    public void clear() {
        try {
            mRecvBuffer.close();
            // After clear, every other method throws NullPointerException.
            mRecvBuffer = null;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public int append(ByteBuffer byteBuffer) {
        // Copies from the backing array, starting at position() for remaining() bytes, without
        // moving the buffer's position. It therefore needs an array-backed buffer whose
        // arrayOffset is zero.
        mRecvBuffer.write(byteBuffer.array(), byteBuffer.position(), byteBuffer.remaining());
        return mRecvBuffer.size();
    }

    public int append(byte[] data, int start, int length) {
        mRecvBuffer.write(data, start, length);
        return mRecvBuffer.size();
    }

    public byte[] getBytes() {
        return mRecvBuffer.toByteArray();
    }

    public int getLength() {
        return mRecvBuffer.toByteArray().length;
    }

    boolean addFile(String pathName) {
        return false;
    }
}
