package com.veldafen.utils;

public class FileUtils {

    public static java.lang.String getExtension(java.lang.String a0) { return null; }

    public static java.lang.String getFileExtension(java.lang.String a0) { return null; }

    public static java.lang.String getFileSuffix(java.lang.String a0) { return null; }

    public static java.lang.String getPath(android.content.Context a0, android.net.Uri a1) { return null; }

    public static java.lang.String getPathFromUri(android.content.Context a0, android.net.Uri a1) { return null; }

    public static java.lang.String getSuffix(java.lang.String a0) { return null; }
}
