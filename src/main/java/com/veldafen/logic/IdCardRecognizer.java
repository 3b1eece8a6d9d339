package com.veldafen.logic;

import android.content.Context;

/**
 * Stand-in for the ID card and plate OCR SDK and its recognition service (no registry serves it):
 * it connects to no service and recognizes nothing, so no callback ever comes.
 */
public class IdCardRecognizer {

    public IdCardRecognizer(Context context) {
    }

    /** The recognize type: 0 a car plate, 1 an ID card (as the screens pass it). */
    public void bindService(int recognizeType) {
    }

    public void connect(int recognizeType) {
    }

    public void doRecognize() {
    }

    public void initEngine() {
    }

    public void recognize() {
    }

    public void recognize(int recognizeType) {
    }

    public void recognizeCar(int recognizeType) {
    }

    /**
     * Release and unbindService are empty as well, so calling them without a bind has no effect.
     */
    public void release() {
    }

    /**
     * The callback is not kept, and nothing here calls RecognizeCallback.
     */
    public void setCallback(Context callback) {
    }

    public void start() {
    }

    public void startRecognize() {
    }

    public void unbindService() {
    }

    public static interface RecognizeCallback {
        void onIDCardRecogCompleted(String name, String idcardNumber, String address, int side);

        void onCarRecogCompleted(String plate, String color);

        void onServiceConnected(int event);
    }
}
