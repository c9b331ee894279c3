/*
 * Runnable that downloads a URL into a local file on its own thread and reports the outcome to an
 * optional Handler. start() spawns the thread. run() copies the response in reads of up to 1024
 * bytes until end of stream, then posts RESULT_SUCCESS with the path as obj. An IOException posts
 * RESULT_FAILURE with a null obj. stop() clears the running flag and interrupts the thread; the
 * loop then ends after the current read returns, without sending a message.
 */
package com.sdk.tornado.network;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpFileDownload implements Runnable {
    // 완료
    public static final int RESULT_SUCCESS = 200;
    // 실패
    public static final int RESULT_FAILURE = 400;

    String mUrl;
    public String mPathName = "/sdcard/albumimage.jpg";
    boolean mRunning = false;

    Handler mHandler = null;
    Thread mThread = null;

    /**
     * 생성자
     *
     * @param url
     * @param pathName
     * @param handler
     */
    public HttpFileDownload(String url, String pathName, Handler handler) {
        mUrl = url;
        mHandler = handler;

        // A null or empty pathName keeps the default path.
        if (pathName != null && pathName.length() > 0) mPathName = pathName;
    }

    public String getFileNameFromURL(String itemURL) {
        // With no slash, lastIndexOf returns -1 and the whole string is kept; "a/b/c.jpg" yields
        // "c.jpg".
        int sIndex = itemURL.lastIndexOf('/');
        String fName = itemURL.substring(sIndex + 1);
        return fName.trim();
    }

    public boolean start() {
        mThread = new Thread(this);
        mThread.start();
        return true;
    }

    public void stop() {
        mRunning = false;

        if (mThread != null) mThread.interrupt();
    }

    public void run() {
        InputStream is = null;

        try {
            URL url = new URL(mUrl);
            URLConnection conn = url.openConnection();

            File f = new File(mPathName);
            // The file is created or truncated before any data arrives, so a failed or stopped
            // download leaves an empty or partial file.
            FileOutputStream fos = new FileOutputStream(f);

            byte[] buffer = new byte[1024];
            int bytesRead = 0;

            if (conn != null) {
                // Both timeouts are 15000 ms and are set before getInputStream, which performs the
                // connect.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                is = conn.getInputStream();

                mRunning = true;
                while (mRunning == true) {
                    bytesRead = is.read(buffer);

                    // A zero-byte read loops again without writing.
                    if (bytesRead > 0) {
                        fos.write(buffer, 0, bytesRead);

                    } else if (bytesRead == -1) {
                        is.close();
                        fos.close();

                        is = null;
                        fos = null;

                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage(RESULT_SUCCESS, mPathName);
                            mHandler.sendMessage(msg);
                        }
                        mRunning = false;
                        break;
                    }
                }
            }
            // Only non-null when the loop was stopped early or conn was null; the success path has
            // already closed and nulled both.
            if (is != null) is.close();
            if (fos != null) fos.close();


        } catch (IOException e) {
            mRunning = false;
            e.printStackTrace();
            if (mHandler != null) mHandler.sendMessage(mHandler.obtainMessage(RESULT_FAILURE, null));
        }

    }


}
