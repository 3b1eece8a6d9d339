package com.veldafen.logic;

/**
 * Stand-in for the live face detection and face comparison SDK (a device SDK that no registry
 * serves): it starts no detection, so no detected picture and no result ever come back.
 */
public class LiveDetectHelper {

    public LiveDetectHelper(android.content.Context a0) { }

    public void compareFace(java.lang.String a0, java.lang.String a1) { }

    public byte[] getDetectImage(android.content.Intent a0) { return getPicData(a0); }

    public byte[] getDetectResult(android.content.Intent a0) { return getPicData(a0); }

    public byte[] getPicData(android.content.Intent a0) { return null; }

    public byte[] getPictureData(android.content.Intent a0) { return getPicData(a0); }

    public void setCompareBitmap(android.graphics.Bitmap a0) { }

    public void startDetect(int a0, boolean a1) { }

    public void verify(java.lang.String a0, java.lang.String a1) { }

    public static interface LiveDetectCallback {
        void onDetectResult(boolean success);
    }
}
