package com.veldafen.utils;

public class ImageProcessor {

    public static boolean addWaterMark(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return false; }

    public static boolean addWatermark(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return false; }

    public static boolean addWatermark(android.content.Context a0, java.lang.String a1, java.util.LinkedList a2) { return false; }

    public static boolean compress(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return false; }

    public static boolean process(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return false; }

    public static boolean processImage(android.content.Context a0, java.lang.String a1) { return false; }

    public static boolean processImage(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return false; }

    public static boolean processPhoto(android.content.Context a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return false; }

    public static boolean saveBitmap(android.content.Context a0, android.graphics.Bitmap a1, java.lang.String a2, boolean a3) { return false; }
}
