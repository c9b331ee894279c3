/*
 * Declares a logging contract with one method per level, each taking a tag and message, plus a
 * write method that takes the level as an int.
 */
package com.sdk.tornado.log;

public interface ILoggerStrategy {

    public void d(String tag, String msg);

    public void e(String tag, String msg);

    public void i(String tag, String msg);

    public void v(String tag, String msg);

    public void w(String tag, String msg);

    public void write(int logLevel, String tag, String msg);
}
