package com.veldafen.utils;

/** A picked file's path from its Uri, and a path's suffix with its dot (".jpg"), null without one. */
public class FileUtils {

    public static java.lang.String getExtension(java.lang.String a0) { return getSuffix(a0); }

    public static java.lang.String getFileExtension(java.lang.String a0) { return getSuffix(a0); }

    public static java.lang.String getFileSuffix(java.lang.String a0) { return getSuffix(a0); }

    public static java.lang.String getPath(android.content.Context a0, android.net.Uri a1) {
        if ("file".equals(a1.getScheme())) {
            return a1.getPath();
        }
        try (android.database.Cursor cursor = a0.getContentResolver().query(a1,
                new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static java.lang.String getPathFromUri(android.content.Context a0, android.net.Uri a1) { return getPath(a0, a1); }

    public static java.lang.String getSuffix(java.lang.String a0) {
        int dot = a0 == null ? -1 : a0.lastIndexOf('.');
        return dot < 0 || dot < a0.lastIndexOf('/') ? null : a0.substring(dot);
    }
}
