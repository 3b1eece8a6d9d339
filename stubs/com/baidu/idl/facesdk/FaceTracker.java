/*
 * Stand-in for the Baidu face SDK's FaceTracker (com.baidu.idl.facesdk, not served): keeps the
 * detection settings the code gives it.
 */
package com.baidu.idl.facesdk;

import android.content.Context;

/**
 * Only stores each setting, and nothing here detects faces with them, while the SDK's tracker
 * applies them when it detects.
 */
public class FaceTracker {
    private float blurThr;
    private float illumThr;
    private int cropFaceSize;
    private int[] eulurAngleThr = new int[3];
    private int minFaceSize;
    private float notFaceThr;
    private float occluThr;
    private boolean checkQuality;
    private boolean verifyLive;

    public FaceTracker(Context context) {
    }

    public void set_blur_thr(float thr) {
        blurThr = thr;
    }

    public void set_illum_thr(float thr) {
        illumThr = thr;
    }

    public void set_cropFaceSize(int size) {
        cropFaceSize = size;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        eulurAngleThr = new int[]{yaw, pitch, roll};
    }

    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public void set_notFace_thr(float thr) {
        notFaceThr = thr;
    }

    public void set_occlu_thr(float thr) {
        occluThr = thr;
    }

    public void set_isCheckQuality(boolean check) {
        checkQuality = check;
    }

    public void set_isVerifyLive(boolean verify) {
        verifyLive = verify;
    }
}
