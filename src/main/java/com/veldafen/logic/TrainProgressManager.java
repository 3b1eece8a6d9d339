package com.veldafen.logic;

public class TrainProgressManager {

    public void bindTraining(int a0, int a1) { }

    public void bindTraining(int a0, java.util.List a1) { }

    public void bindTraining(java.lang.String a0, java.util.List a1) { }

    public static com.veldafen.logic.TrainProgressManager getInstance(android.content.Context a0) { return null; }

    public int getStatus() { return 0; }

    public void setStatus(int a0, int a1) { }

    public void setStatus(java.lang.String a0, int a1) { }

    public void startTracking(java.lang.Long a0, java.lang.Long a1, int a2, int a3, com.veldafen.logic.TrainProgressManager.TrainProgressListener a4) { }

    public void startTracking(java.lang.Long a0, java.lang.Long a1, java.lang.String a2, java.util.List a3, com.veldafen.logic.TrainProgressManager.TrainProgressListener a4) { }

    public static interface TrainProgressListener {

        void onProgress(long a0, long a1, int a2);
    }
}
