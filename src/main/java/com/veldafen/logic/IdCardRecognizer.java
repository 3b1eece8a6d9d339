package com.veldafen.logic;

import android.content.Context;

/**
 * Stand-in for the ID card and plate OCR SDK and its recognition service (no registry serves it):
 * it connects to no service and recognizes nothing, so no callback ever comes.
 */
public class IdCardRecognizer {

    public IdCardRecognizer(Context context) {
    }

    public void bindService(int a0) {
    }

    public void connect(int a0) {
    }

    public void doRecognize() {
    }

    public void initEngine() {
    }

    public void recognize() {
    }

    public void recognize(int a0) {
    }

    public void recognizeCar(int a0) {
    }

    public void release() {
    }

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
