/*
 * Receives connect, read-ready, write-ready and error events, each carrying the NioTcpSocket
 * involved.
 */
package com.sdk.tornado.network;

public interface SocketListener {
    public void onConnect (NioTcpSocket socket);
    public void onReadReady (NioTcpSocket socket);
    public void onWriteReady (NioTcpSocket socket);
    public void onError (NioTcpSocket socket);
}
