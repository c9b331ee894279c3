/*
 * Connection type that joins data exchange, closing and exception reporting, and adds a connected
 * check plus pause and resume.
 */
package com.cylatra.extern.async;

public interface AsyncSocket extends DataExchange, CloseableData, ExceptionEmitter {
    public boolean isConnected();
    public boolean isPaused();
    public void pause();
    public void resume();
}
