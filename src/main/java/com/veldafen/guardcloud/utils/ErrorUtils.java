package com.veldafen.guardcloud.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ErrorUtils {

    /** The throwable's stack trace as text; empty for null. */
    public static String toStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** A short text for the user: the readable message that ErrorMapper gives, else the class name. */
    public static String getReadableMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = app.net.ErrorMapper.toReadableError(throwable).getMessage();
        return message == null ? throwable.getClass().getSimpleName() : message;
    }

    /** The directory, made when missing. */
    public static File ensureDir(String path) {
        // The File is returned even when mkdirs fails, so callers cannot assume the directory
        // exists.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Same result as createOrExistsFile.
     */
    public static boolean ensureFile(File file) {
        return createOrExistsFile(file);
    }

    /** Whether the file exists after making it (and its directory) when missing. */
    public static boolean createOrExistsFile(File file) {
        // An existing path counts only if it is a regular file; a directory of that name gives
        // false.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        // A bare name has no parent, so no directory is made and the file is created relative to
        // the working directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists() check.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
