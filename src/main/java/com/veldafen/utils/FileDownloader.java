/*
 * Downloads over HTTP with OkHttp into local files. The id-based download gets the server URL from
 * ApiConfig and picks a file under the app cache folder by type and name. On a new thread it
 * either reuses that file, when caching is on and the file is not empty, or calls fetch. It then
 * decodes the file and posts the picture and path callbacks to the main thread. fetch streams the
 * body to disk in 8 KB chunks, posts percent updates and deletes the file after an I/O or URL
 * error. One shared instance serves the process, and its only changing state is the cache flag.
 */
package com.veldafen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.veldafen.api.ApiConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches files with OkHttp: a server file by its id into the cache folder of its type, telling the
 * callback the percent done, the picture (when the file is one) and the local path.
 */
public class FileDownloader {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FileDownloader instance;
    private final Context context;
    /**
     * Read when a download starts; it is false until setCacheEnabled or setUseCache turns it on.
     */
    private boolean useCache;

    private FileDownloader(Context context) {
        // Keeps the application context where there is one, so the singleton does not hold on to
        // an activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** Saves what the URL answers to the path (the file named fileName); false when it can't be had. */
    public boolean download(String fileName, String path, String url) {
        // Runs fetch on the calling thread with no progress callback, so the call blocks until the
        // body is written or the fetch fails.
        return fetch(url, new File(path), null, null);
    }

    /** Fetches the server file fileId, named fileName, into the folder of its type, at width x height (0: as stored). */
    public void download(String fileId, String fileName, String type, int width, int height, final ImageView imageView, final DownloadCallback callback) {
        // For example, type "img" and name "a.jpg" give <cacheDir>/img/a.jpg.
        final File target = new File(new File(context.getCacheDir(), type), fileName);
        final String url = ApiConfig.getInstance(context).getFileUrl(fileId, width, height, 0, false);
        // Callbacks are posted through this main-thread handler so they can touch the ImageView.
        final Handler main = new Handler(Looper.getMainLooper());
        // Decided once, before the thread starts. A missing file has length 0, so it counts as not
        // cached.
        final boolean cached = useCache && target.length() > 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the fetch fails, the method returns here and no callback of any kind is
                // called.
                if (!cached && !fetch(url, target, callback, main)) {
                    return;
                }
                // decodeFile answers null when the file is not an image, and then only the path
                // callbacks run.
                final Bitmap picture = BitmapFactory.decodeFile(target.getPath());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both picture callbacks get the same bitmap and the same view, in this
                        // order.
                        if (picture != null) {
                            callback.onBitmapLoaded(picture, imageView);
                            callback.onThumbnail(picture, imageView);
                        }
                        // Both path callbacks get the same absolute path, after the picture
                        // callbacks.
                        callback.onComplete(target.getAbsolutePath(), imageView);
                        callback.onDownloaded(target.getAbsolutePath(), imageView);
                    }
                });
            }
        }).start();
    }

    /**
     * Static and self-contained: it is shared by both download overloads and uses no instance
     * state.
     */
    private static boolean fetch(String url, File target, final DownloadCallback callback, Handler main) {
        // Creates the type folder, so that FileOutputStream can create the file inside it.
        target.getParentFile().mkdirs();
        // execute() is synchronous. try-with-resources closes the response on every path,
        // including the early false return.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // contentLength is -1 when the server gives no length, and then the check below posts
            // no progress.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null && total > 0) {
                        // The multiplication is done in long before the division. For a 20000-byte
                        // body: after 8192 bytes 40, after 16384 bytes 81, after 20000 bytes 100.
                        final int percent = (int) (done * 100 / total);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(percent);
                            }
                        });
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // Deleting the partial file keeps a later cached run, which only checks for a
            // non-empty file, from reusing it.
            target.delete();
            return false;
        }
    }

    /**
     * Synchronized so two first callers cannot each create an instance; a context passed on a
     * later call is ignored.
     */
    public static synchronized FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader(context);
        }
        return instance;
    }

    /** With the cache, a file fetched before is not fetched again. */
    public void setCacheEnabled(boolean useCache) {
        this.useCache = useCache;
    }

    public void setShowProgress(boolean showProgress) {
    }

    /**
     * Same effect as setCacheEnabled.
     */
    public void setUseCache(boolean useCache) {
        setCacheEnabled(useCache);
    }

    /**
     * Every method has an empty default, so a caller overrides only the ones it needs.
     */
    public static interface DownloadCallback {

        default void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        }

        default void onComplete(String path, ImageView imageView) {
        }

        default void onDownloaded(String path, ImageView imageView) {
        }

        default void onProgress(int percent) {
        }

        default void onThumbnail(Bitmap bitmap, ImageView imageView) {
        }
    }
}
