package com.veldafen.utils;

public class FileDownloader {

    private static FileDownloader instance;

    public boolean download(java.lang.String a0, java.lang.String a1, java.lang.String a2) {
        java.io.File target = new java.io.File(a1, a2);
        target.getParentFile().mkdirs();
        try (java.io.InputStream in = new java.net.URL(a0).openStream()) {
            java.nio.file.Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public void download(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3, int a4, android.widget.ImageView a5, com.veldafen.utils.FileDownloader.DownloadCallback a6) {
        final String url = a0, dir = a1, name = a2;
        final android.widget.ImageView view = a5;
        final DownloadCallback callback = a6;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(url, dir, name);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done && callback != null) {
                            callback.onComplete(new java.io.File(dir, name).getAbsolutePath(), view);
                        }
                    }
                });
            }
        }).start();
    }

    public static com.veldafen.utils.FileDownloader getInstance(android.content.Context a0) {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void setCacheEnabled(boolean a0) { }

    public void setShowProgress(boolean a0) { }

    public void setUseCache(boolean a0) { }

    public static interface DownloadCallback {

        default void onBitmapLoaded(android.graphics.Bitmap a0, android.widget.ImageView a1) { }

        default void onComplete(java.lang.String a0, android.widget.ImageView a1) { }

        default void onDownloaded(java.lang.String a0, android.widget.ImageView a1) { }

        default void onProgress(int a0) { }

        default void onThumbnail(android.graphics.Bitmap a0, android.widget.ImageView a1) { }
    }
}
