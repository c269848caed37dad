package com.example.sangongc.until;

/**
 * App-wide path names.
 */
public class Constants {

    /**
     * Directory name passed to Environment.getExternalStoragePublicDirectory; PhotoCutActivity
     * writes its crop inside it.
     */
    public static final String DOWNLOAD_CACHE_PATH = "sangong/";

    /**
     * Disk cache directory for ZAsyncImageLoader (message images). It is relative on purpose: the
     * loader resolves it against the application's cache dir (Context.getCacheDir()), because an
     * absolute path under /sdcard needs storage permission and is not writable under Robolectric.
     */
    public static final String CACHE_PATH = "imageCache";

    private Constants() {
    }
}
