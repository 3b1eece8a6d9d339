/*
 * Writes app logs to files through the Xlog native appender and saves crash reports as separate
 * files. initEccKey must run first. It reads a key from the app's manifest metadata, reduces it
 * and opens the appender. After that, writeLog appends entries under a shared lock until closeXlog
 * or release ends writing. Crash reports are written to a timestamped file in the crash directory
 * on the IO executor.
 */
package com.veldafen.guardcloud.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mars.xlog.Xlog;

import java.io.File;

import com.veldafen.guardcloud.R;

public abstract class LogUtils {

    static {
        // The shared C++ runtime is loaded before marsxlog, which links against it. The libraries
        // come with the mars SDK; a host without them (the JVM) logs through the Xlog stand-in.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.w("LogUtils", "xlog native libraries not available: " + e.getMessage());
        }
    }

    /**
     * Guards xlog and xlogHandle so that opening, closing and writing never see a half-replaced
     * appender.
     */
    public static final Object lock = new Object();

    public static Xlog xlog;
    public static String eccKey;
    /**
     * -1 marks that no appender is open, and closeXlog restores it.
     */
    public static long xlogHandle = -1;

    public static void openXlog() {
        // Closing first means a second call replaces the old appender instead of leaving it open.
        closeXlog();
        synchronized (lock) {
            xlog = new Xlog();
            // The returned handle is passed to every later size, age, write and flush call.
            xlogHandle = xlog.appenderOpen(PathUtils.getLogCacheDir(), PathUtils.getLogDir(), "log", eccKey);
            // 10 * 1024 * 1024 = 10485760 bytes, a 10 MB cap per log file.
            xlog.setMaxFileSize(xlogHandle, 10 * 1024 * 1024);
            // 3 * 24 * 60 * 60 = 259200 seconds, a maximum file age of three days.
            xlog.setMaxAliveTime(xlogHandle, 3 * 24 * 60 * 60);
        }
    }

    public static void closeXlog() {
        synchronized (lock) {
            if (xlog != null) {
                xlog.appenderClose("log");
                xlog = null;
                xlogHandle = -1;
            }
        }
    }

    public static void writeLog(String category, String content, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        // Only an empty category gets the XMBX# prefix; a non-empty category adds nothing, because
        // the category text itself is never appended. Example: writeLog("", "boot", null) builds
        // XMBX#boot followed by two newlines.
        if (TextUtils.isEmpty(category)) {
            builder.append("XMBX");
            builder.append("#");
        }
        if (!TextUtils.isEmpty(content)) {
            builder.append(content);
        }
        String throwableStr = ErrorUtils.toStackTrace(throwable);
        if (!TextUtils.isEmpty(throwableStr)) {
            builder.append("\n\n");
            builder.append(throwableStr);
        }
        builder.append("\n\n");
        // The entry goes to verbose before the lock is taken, so this happens even when no
        // appender is open.
        verbose(builder.toString());
        synchronized (lock) {
            // Nothing is written if called before openXlog or after closeXlog, since xlog
            // is then null.
            if (xlog == null) {
                return;
            }
            xlog.logWrite(xlogHandle, "XMBX", builder.toString());
            // The entry is flushed after every write, so it does not wait for closeXlog to reach
            // the file.
            xlog.appenderFlush(xlogHandle, false);
        }
    }

    // Keeps every eighth character of the configured key.
    public static void extractEccKey() {
        // Example: a 24-character key keeps indexes 0, 8 and 16, leaving three characters. A null
        // key throws NullPointerException here.
        char[] chars = eccKey.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (i % 8 == 0) {
                builder.append(chars[i]);
            }
        }
        eccKey = builder.toString();
    }

    public static void initEccKey(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = AppUtils.getApplicationInfo(PackageManager.GET_META_DATA);
        // The metadata entry name is read from the key_ecc_key string resource, not written in the
        // code.
        eccKey = applicationInfo.metaData.getString(context.getResources().getString(R.string.key_ecc_key));
        // A missing or empty value throws IllegalArgumentException before any appender is opened.
        if (TextUtils.isEmpty(eccKey)) {
            throw new IllegalArgumentException("ecc key 不存在!");
        }
        // The key must be reduced before openXlog, because openXlog reads eccKey when it opens the
        // appender.
        extractEccKey();
        openXlog();
    }

    public static void release() {
        closeXlog();
    }

    public static void debug(String string) {
        logDebugTag("", string);
    }

    public static void verbose(String string) {
        logVerboseTag("", string);
    }

    public static void info(String string) {
        logTagged("", string, null);
    }

    public static void warn(String string) {
        writeLog("",string, null);
    }

    public static void error(String message, Throwable throwable) {
        writeLog("",message, throwable);
    }

    public static void logInfoTag(String tag, String message) {
        logTagged(tag, message, null);
    }

    public static void logDebugTag(String tag, String message) {
    }

    public static void logVerboseTag(String tag, String message) {
    }

    public static void recordCrash(String tag, String message, Throwable throwable) {
        logTagged(tag, message, throwable);
        // The tagged log runs on the caller's thread, while the crash file is written on the IO
        // executor.
        Runnable saveTask = () -> saveCrashLog(message, throwable);
        ThreadUtils.getIoExecutor().execute(saveTask);
    }

    public static void logTagged(String tag, String message, Throwable throwable) {
    }

    public static void saveCrashLog(String message, Throwable throwable) {
        String crashTag = "crash";
        try {
            String logContent = message + "\n" + ErrorUtils.toStackTrace(throwable);
            // The file name is crash- followed by the current time in yyyyMMddHHmmssSSS format and
            // then .log, so names differ down to the millisecond.
            crashTag += "-" + DateUtils.formatNow("yyyyMMddHHmmssSSS") + ".log";
            File crashDir = ErrorUtils.ensureDir(PathUtils.getCrashDir());

            File file = new File(crashDir, crashTag);
            // If the file cannot be made ready, the method returns without writing and without
            // logging.
            if (!ErrorUtils.ensureFile(file)) {
                return;
            }

            FileWriteUtils.overwriteFileFromString(file, logContent);
        } catch (Exception e) {
            // Any failure goes to logInfoTag instead of being rethrown, since this runs on an
            // executor thread.
            logInfoTag("Log", ErrorUtils.toStackTrace(e));
        }
    }

    public static void reportCrash(String message, Throwable throwable) {
        recordCrash("", message, throwable);
    }
}
