/*
 * Sends static debug and info calls to a replaceable strategy object; the default strategy passes
 * each level to the matching android.util.Log method.
 */
package com.sdk.tornado.log;

import android.util.Log;

/**
 * Static log calls, passed to the strategy in mStrategy; by default android.util.Log.
 */
public class Logger {
    /**
     * The field is static and not final, so assigning another strategy redirects every later call
     * from all callers; only d and i have static entry points.
     */
    static ILoggerStrategy mStrategy = new ILoggerStrategy() {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        public void write(int logLevel, String tag, String msg) {
            Log.println(logLevel, tag, msg);
        }
    };

    public static void d(String tag, String msg) {
        mStrategy.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        mStrategy.i(tag, msg);
    }
}
