/*
 * Holds the callback that receives this object's exceptions, through a getter and a setter.
 */
package com.cylatra.extern.async;

public interface ExceptionEmitter {
    public void setExceptionCallback(ExceptionCallback callback);
    public ExceptionCallback getExceptionCallback();
}
