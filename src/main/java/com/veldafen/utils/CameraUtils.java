package com.veldafen.utils;

public class CameraUtils {

    public static void capturePhoto(android.content.Context a0, java.lang.String a1, int a2) { }

    public static void captureVideo(android.content.Context a0, int a1) { }

    public static void openChooser(android.content.Context a0, int a1) { }

    public static void openFileChooser(android.content.Context a0, int a1) { }

    public static void openGallery(android.content.Context a0, int a1) { }

    public static void openVideoRecord(android.content.Context a0, int a1) { }

    public static void pickAlbum(android.content.Context a0, int a1) { }

    public static void pickAudio(android.content.Context a0, int a1) { }

    public static void pickFromAlbum(android.content.Context a0, int a1) { }

    public static void pickFromGallery(android.content.Context a0, int a1) { }

    public static void pickImage(android.content.Context a0, int a1) { }

    public static void pickPhoto(android.content.Context a0, int a1) { }

    public static void pickVideo(android.content.Context a0, int a1) { }

    public static void recordVideo(android.content.Context a0, int a1) { }

    public static void takePhoto(android.content.Context a0, java.lang.String a1, int a2) { }

    public static void takePicture(android.content.Context a0, java.lang.String a1, int a2) { }
}
