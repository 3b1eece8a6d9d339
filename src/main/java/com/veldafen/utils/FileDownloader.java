package com.veldafen.utils;

public class FileDownloader {

    public boolean download(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return false; }

    public void download(java.lang.String a0, java.lang.String a1, java.lang.String a2, int a3, int a4, android.widget.ImageView a5, com.veldafen.utils.FileDownloader.DownloadCallback a6) { }

    public static com.veldafen.utils.FileDownloader getInstance(android.content.Context a0) { return null; }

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
