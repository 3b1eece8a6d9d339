package com.veldafen.utils;

/**
 * Fetches files with OkHttp: a server file by its id into the cache folder of its type, telling the
 * callback the percent done, the picture (when the file is one) and the local path.
 */
public class FileDownloader {

    private static FileDownloader instance;
    private final android.content.Context context;
    private boolean useCache;

    private FileDownloader(android.content.Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** Saves what the URL (a2) answers to the path a1 (named a0); false when it can't be had. */
    public boolean download(java.lang.String a0, java.lang.String a1, java.lang.String a2) {
        return fetch(a2, new java.io.File(a1), null, null);
    }

    /** Fetches the server file a0, named a1, into the folder a2 (the type), at a3 x a4 (0: as stored). */
    public void download(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3, int a4, final android.widget.ImageView a5, final com.veldafen.utils.FileDownloader.DownloadCallback a6) {
        final java.io.File target = new java.io.File(new java.io.File(context.getCacheDir(), a2), a1);
        final String url = com.veldafen.api.ApiConfig.getInstance(context).getFileUrl(a0, a3, a4, 0, false);
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        final boolean cached = useCache && target.length() > 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!cached && !fetch(url, target, a6, main)) {
                    return;
                }
                final android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(target.getPath());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picture != null) {
                            a6.onBitmapLoaded(picture, a5);
                            a6.onThumbnail(picture, a5);
                        }
                        a6.onComplete(target.getAbsolutePath(), a5);
                        a6.onDownloaded(target.getAbsolutePath(), a5);
                    }
                });
            }
        }).start();
    }

    private static boolean fetch(String url, java.io.File target, final DownloadCallback callback, android.os.Handler main) {
        target.getParentFile().mkdirs();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            long total = response.body().contentLength();
            try (java.io.InputStream in = response.body().byteStream(); java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null && total > 0) {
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
        } catch (java.io.IOException | IllegalArgumentException e) {
            target.delete();
            return false;
        }
    }

    public static synchronized com.veldafen.utils.FileDownloader getInstance(android.content.Context a0) {
        if (instance == null) {
            instance = new FileDownloader(a0);
        }
        return instance;
    }

    /** With the cache, a file fetched before is not fetched again. */
    public void setCacheEnabled(boolean a0) { useCache = a0; }

    public void setShowProgress(boolean a0) { }

    public void setUseCache(boolean a0) { setCacheEnabled(a0); }

    public static interface DownloadCallback {

        default void onBitmapLoaded(android.graphics.Bitmap a0, android.widget.ImageView a1) { }

        default void onComplete(java.lang.String a0, android.widget.ImageView a1) { }

        default void onDownloaded(java.lang.String a0, android.widget.ImageView a1) { }

        default void onProgress(int a0) { }

        default void onThumbnail(android.graphics.Bitmap a0, android.widget.ImageView a1) { }
    }
}
