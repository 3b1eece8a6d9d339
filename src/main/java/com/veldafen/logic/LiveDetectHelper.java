package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Stand-in for the live face detection and face comparison SDK (a device SDK that no registry
 * serves): it starts no detection, so no detected picture and no result ever come back.
 */
public class LiveDetectHelper {

    public LiveDetectHelper(Context context) {
    }

    public void compareFace(String idCard, String realName) {
    }

    public byte[] getDetectImage(Intent intent) {
        return getPicData(intent);
    }

    public byte[] getDetectResult(Intent intent) {
        return getPicData(intent);
    }

    /**
     * Always null, so every picture getter returns null and callers must handle a null array.
     */
    public byte[] getPicData(Intent intent) {
        return null;
    }

    public byte[] getPictureData(Intent intent) {
        return getPicData(intent);
    }

    /**
     * The bitmap is not kept. compareFace and verify have empty bodies.
     */
    public void setCompareBitmap(Bitmap compareBitmap) {
    }

    /** The detection's result comes back to the screen under the request code; the flag is the SDK's (the callers pass false). */
    public void startDetect(int requestCode, boolean flag) {
    }

    public void verify(String idCard, String realName) {
    }

    /**
     * Nothing here calls onDetectResult.
     */
    public static interface LiveDetectCallback {
        void onDetectResult(boolean success);
    }
}
