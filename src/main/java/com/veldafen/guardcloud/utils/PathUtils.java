/*
 * Builds absolute paths for the app's storage folders. The external cache and files paths are
 * empty strings when external storage is not mounted or the platform returns no folder. joinPath
 * then nests the log, log_cache, download, image and crash folders under those paths. Nothing here
 * creates a directory.
 */
package com.veldafen.guardcloud.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public abstract class PathUtils {

    public static String getAbsolutePath(File path) {
        return path == null ? "" : path.getAbsolutePath();
    }

    public static String getExternalCacheDir() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        File path = AppUtils.getApplication().getExternalCacheDir();
        return getAbsolutePath(path);
    }

    public static String getExternalFilesDir() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        File path = AppUtils.getApplication().getExternalFilesDir(null);
        return getAbsolutePath(path);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A null base counts as empty, and an empty sub name returns the base unchanged. Otherwise
     * File resolves the pair: joinPath("/data/x", "log") gives /data/x/log, and an empty base
     * gives /log.
     */
    public static String joinPath(String topDirPath, String subDirName) {
        String base = topDirPath;
        if (base == null) {
            base = "";
        }
        if (TextUtils.isEmpty(subDirName)) {
            return base;
        }
        return new File(base, subDirName).getAbsolutePath();
    }

    public static String getSharedPrefsDir() {
        // dataDir is the app's private data folder, so this path does not depend on external
        // storage being mounted.
        return AppUtils.getOwnApplicationInfo().dataDir + "/shared_prefs";
    }

    public static String getLogDir() {
        return joinPath(getExternalFilesDir(), "log");
    }

    public static String getLogCacheDir() {
        return joinPath(getExternalCacheDir(), "log_cache");
    }

    public static String getDownloadDir() {
        return joinPath(getExternalFilesDir(), "download");
    }

    public static String getImageDir() {
        return joinPath(getDownloadDir(), "image");
    }

    public static String getCrashDir() {
        // Crash files end up in the crash folder inside the log directory, under external files.
        return joinPath(getLogDir(), "crash");
    }

}
