/*
 * Handle for a running server socket; stopping is its only operation.
 */
package com.cylatra.extern.async;

public interface AsyncServerSocket {
    public void stop();
}
