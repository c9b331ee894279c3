/*
 * Lazily created singleton that reports storage paths and sizes for WebView caches; each path
 * getter returns null and each size getter returns 0.
 */
package com.sdk.tornado.neowebview;

/*
 * WebView Storage
 */
public class NeoWebStorageManager {
    /**
     * Both limits are 64 * 1024 * 1024 = 67,108,864 bytes.
     */
    final static int MAX_DISKCACHE_SIZE = 64 * 1024 * 1024;
    final static int MAX_APPCACHE_SIZE = 64 * 1024 * 1024;

    static NeoWebStorageManager mInstance = null;

    public static NeoWebStorageManager getInstance() {
        if (mInstance == null) {
            mInstance = new NeoWebStorageManager();
        }
        return mInstance;
    }

    public String getDiskCachePath() {
        return null;
    }

    public long getDiskCacheSize() {
        return 0;
    }

    public String getHTML5WebStoragePath() {
        return null;
    }

    public long getHTML5WebStorageSize() {
        return 0;
    }

    public String getHTML5AppCachePath() {
        return null;
    }

    public long getHTML5AppCacheSize() {
        return 0;
    }
}
