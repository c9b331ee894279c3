/*
 * Receives an exception reported by the object it was set on.
 */
package com.cylatra.extern.async;

public interface ExceptionCallback {
    public void onException(Exception ex);
}
