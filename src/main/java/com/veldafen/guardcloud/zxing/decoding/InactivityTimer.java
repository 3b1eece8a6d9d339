/*
 * Finishes the given activity after five minutes with no reported activity. The constructor starts
 * the countdown, each onActivity call restarts the full wait, and shutdown cancels it. shutdown
 * belongs in the activity's teardown so that finish is not posted later. Every step runs on the
 * main looper.
 */
package com.veldafen.guardcloud.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 备注：扫码界面闲置五分钟后关闭
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing the old callback first leaves only one finisher pending, so repeated calls push
        // the deadline back instead of stacking several finishers.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
