/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog), a native log appender no registry
 * serves: appends each entry as plain text to "<logDir>/<prefix>.xlog". Only the members the app calls.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Xlog {

    private final Map<Long, File> files = new HashMap<>();
    private long next = 1;

    /**
     * The key is ignored here; Mars xlog encrypts entries with it.
     */
    public long appenderOpen(String cacheDir, String logDir, String prefix, String pubKey) {
        File dir = new File(logDir);
        dir.mkdirs();
        long handle = next++;
        files.put(handle, new File(dir, prefix + ".xlog"));
        return handle;
    }

    public void setMaxFileSize(long handle, long size) {
    }

    public void setMaxAliveTime(long handle, long seconds) {
    }

    public void logWrite(long handle, String tag, String log) {
        File file = files.get(handle);
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(tag + " " + log + "\n");
        } catch (IOException ignored) {
        }
    }

    public void appenderFlush(long handle, boolean sync) {
    }

    public void appenderClose(String prefix) {
        files.clear();
    }
}
