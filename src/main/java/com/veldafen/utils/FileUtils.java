/*
 * Static helpers for files. getPath turns a file or content Uri into a filesystem path, and
 * getSuffix (with its three aliases) takes the suffix of a path's last name.
 */
package com.veldafen.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** A picked file's path from its Uri, and a path's suffix with its dot (".jpg"), null without one. */
public class FileUtils {

    public static String getExtension(String path) {
        return getSuffix(path);
    }

    public static String getFileExtension(String path) {
        return getSuffix(path);
    }

    public static String getFileSuffix(String path) {
        return getSuffix(path);
    }

    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris go through the content resolver's DATA column. The result is null when the
        // cursor is null or has no row.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getSuffix(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A dot is ignored when it comes before the last slash: "/a.b/file" gives null,
        // "photo.jpg" gives ".jpg" and "file." gives ".".
        return dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot);
    }
}
