package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The status of the trainings opened (1 under way, 2 paused, 3 completed, 4 not started), the one
 * shown last being the current one, and the clock of the one being tracked: each second it is
 * under way, its time counts up and the listener hears it, until the total is reached.
 */
public class TrainProgressManager {

    private static TrainProgressManager instance;
    private final Map<Integer, Integer> statuses = new HashMap<Integer, Integer>();
    private Handler handler;
    private Runnable ticker;
    private int current;

    public void bindTraining(int current, int a1) {
        this.current = current;
        statuses.put(current, a1);
    }

    public static synchronized TrainProgressManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrainProgressManager();
        }
        return instance;
    }

    public int getStatus() {
        Integer status = statuses.get(current);
        return status == null ? 0 : status;
    }

    public void setStatus(int a0, int a1) {
        statuses.put(a0, a1);
    }

    public void startTracking(final Long a0, final Long a1, final int a2, int a3, final TrainProgressManager.TrainProgressListener listener) {
        if (handler != null) {
            handler.removeCallbacks(ticker);
        }
        handler = new Handler(Looper.getMainLooper());
        statuses.put(a2, a3);
        ticker = new Runnable() {
            long elapsed = a1;

            @Override
            public void run() {
                Integer status = statuses.get(a2);
                if (status != null && status == 1) {
                    elapsed = Math.min(elapsed + 1000L, a0);
                    listener.onProgress(elapsed, a0, a2);
                }
                if (elapsed < a0) {
                    handler.postDelayed(this, 1000L);
                }
            }
        };
        handler.postDelayed(ticker, 1000L);
    }

    public static interface TrainProgressListener {

        void onProgress(long a0, long a1, int a2);
    }
}
