/*
 * Writes a string into a file, either overwriting or appending. overwriteFileFromString and
 * writeFileFromStringWithMode only delegate to writeFileFromString, which checks the file through
 * ErrorUtils.createOrExistsFile before opening a buffered writer.
 */
package com.veldafen.guardcloud.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件写入工具
 */
public abstract class FileWriteUtils {

    public static boolean overwriteFileFromString(File file, String content) throws IOException {
        return writeFileFromStringWithMode(file, content, false);
    }

    public static boolean writeFileFromStringWithMode(File file, String content, boolean append) throws IOException {
        return writeFileFromString(file, content, append);
    }

    public static boolean writeFileFromString(File file, String content, boolean append) throws IOException {
        // Null file or content returns false without touching the disk. Success returns true, and
        // any failure throws.
        if (file == null || content == null) return false;
        // A false result from ErrorUtils.createOrExistsFile becomes an IOException naming the
        // file, so FileWriter is never opened.
        if (!ErrorUtils.createOrExistsFile(file)) {
            throw new IOException("writeFileFromString-create file <" + file + "> failed.");
        }
        // With append false the existing content is replaced. A failure while flushing on close is
        // also caught and rethrown as IOException.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, append))) {
            bw.write(content);
            return true;
        } catch (IOException e) {
            throw new IOException("writeFileFromString exception", e);
        }
    }
}
