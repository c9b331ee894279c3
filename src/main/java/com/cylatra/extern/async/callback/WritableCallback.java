/*
 * Declares a callback type that has no methods of its own.
 */
package com.cylatra.extern.async.callback;

public interface WritableCallback {
}
