/*
 * Runs one HTTP GET per call and reports the outcome through a typed callback. Each execute
 * overload builds an anonymous Request. Its read turns the body into a file, a string, a JSON
 * object or nothing, and its onCompleted casts mResult to the type that callback expects.
 * Request.run opens the connection, stores the status in mResponse and reads the body only for a
 * 2xx status. Any exception on the way becomes mError. The fields filled on the worker thread are
 * then read by onCompleted once the completion runnable runs.
 */
package com.cylatra.extern.async.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * GET requests run on their own thread. The callback is posted to the Looper of the thread that
 * called execute, or runs on the request thread when that thread has none. An I/O error or a
 * status outside 2xx is passed as the exception, with a null result.
 */
public class AsyncHttpClient {
    public interface FileCallback {
        public void onCompleted(Exception e, AsyncHttpResponse response, File result);
    }

    public interface StringCallback {
        public void onCompleted(Exception e, AsyncHttpResponse response, String result);
    }

    public interface JSONObjectCallback {
        public void onCompleted(Exception e, AsyncHttpResponse response, JSONObject result);
    }

    /**
     * Streams the body to filePath.
     */
    public static void execute(AsyncHttpGet request, final String filePath, final FileCallback callback) {
        new Request(request) {
            Object read(InputStream in) throws IOException {
                // Creates or truncates the file at filePath. The finally block closes it even when
                // copy throws, and that exception reaches run as mError.
                OutputStream out = new FileOutputStream(filePath);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
                // Builds a File object for the same path; it does not check the file again.
                return new File(filePath);
            }

            void onCompleted() {
                callback.onCompleted(mError, mResponse, (File) mResult);
            }
        }.start();
    }

    public static void execute(AsyncHttpGet request, final StringCallback callback) {
        new Request(request) {
            Object read(InputStream in) throws IOException {
                // Failures while decoding surface like network errors, because run catches every
                // Exception that read throws.
                return readString(in);
            }

            void onCompleted() {
                callback.onCompleted(mError, mResponse, (String) mResult);
            }
        }.start();
    }

    public static void execute(AsyncHttpGet request, final JSONObjectCallback callback) {
        new Request(request) {
            Object read(InputStream in) throws Exception {
                // A body that is not a JSON object makes the constructor throw JSONException,
                // which run stores as mError.
                return new JSONObject(readString(in));
            }

            void onCompleted() {
                callback.onCompleted(mError, mResponse, (JSONObject) mResult);
            }
        }.start();
    }

    public static void execute(AsyncHttpGet request, final HttpConnectCallback callback) {
        new Request(request) {
            Object read(InputStream in) {
                // Reads no body, but run still opens and closes the input stream for a 2xx status.
                return null;
            }

            void onCompleted() {
                callback.onConnectCompleted(mError, mResponse);
            }
        }.start();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8192-byte chunks. read can return fewer bytes than the buffer holds, so only n
        // bytes are written each time, and -1 ends the loop at end of stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Decodes the whole body as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    abstract static class Request implements Runnable {
        final AsyncHttpGet mRequest;
        /**
         * A field initialiser runs inside the constructor, so this captures the Looper of the
         * thread that calls execute, or null if that thread has none.
         */
        final Looper mLooper = Looper.myLooper();
        /**
         * Written by the worker thread in run and read later by onCompleted.
         */
        Exception mError;
        AsyncHttpResponse mResponse;
        Object mResult;

        Request(AsyncHttpGet request) {
            mRequest = request;
        }

        abstract Object read(InputStream in) throws Exception;

        abstract void onCompleted();

        void start() {
            // Each request gets its own new thread; there is no pool and no limit on concurrent
            // requests.
            new Thread(this, "AsyncHttp").start();
        }

        public void run() {
            HttpURLConnection connection = null;
            try {
                // A relative URI makes toURL throw IllegalArgumentException, which the catch below
                // turns into mError.
                connection = (HttpURLConnection) mRequest.mUri.toURL().openConnection();
                // getResponseCode sends the request and blocks until the status line arrives.
                int code = connection.getResponseCode();
                // Set before the status check, so a failing status still reaches the callback as a
                // response alongside the error.
                mResponse = new AsyncHttpResponse(code);
                // For example, 200 and 204 pass, while 304 or 404 throw and skip reading the body.
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code + " " + mRequest.mUri);
                }
                InputStream in = connection.getInputStream();
                try {
                    mResult = read(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                mError = e;
                // Discards any partial result, so callbacks receive null whenever mError is set.
                mResult = null;
            } finally {
                if (connection != null) {
                    // Runs after the input stream is closed, on both success and failure.
                    connection.disconnect();
                }
            }
            Runnable done = new Runnable() {
                public void run() {
                    onCompleted();
                }
            };
            // With a Looper, onCompleted runs later on that thread; without one, it runs here on
            // the worker thread.
            if (mLooper != null) {
                new Handler(mLooper).post(done);
            } else {
                done.run();
            }
        }
    }
}
