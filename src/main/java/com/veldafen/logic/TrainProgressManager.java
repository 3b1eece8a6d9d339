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
    /**
     * Status per training id; only 1 (under way) makes the clock count.
     */
    private final Map<Integer, Integer> statuses = new HashMap<Integer, Integer>();
    private Handler handler;
    private Runnable ticker;
    private int current;

    public void bindTraining(int trainingId, int status) {
        current = trainingId;
        statuses.put(trainingId, status);
    }

    public static synchronized TrainProgressManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrainProgressManager();
        }
        return instance;
    }

    public int getStatus() {
        // A training never bound or set reads as 0.
        Integer status = statuses.get(current);
        return status == null ? 0 : status;
    }

    public void setStatus(int trainingId, int status) {
        statuses.put(trainingId, status);
    }

    /**
     * Only one training is tracked at a time; a new start cancels the previous ticker. total and
     * progress must be non-null, since they are unboxed.
     */
    public void startTracking(final Long total, final Long progress, final int trainingId, int trainingStatus, final TrainProgressListener listener) {
        if (handler != null) {
            handler.removeCallbacks(ticker);
        }
        handler = new Handler(Looper.getMainLooper());
        statuses.put(trainingId, trainingStatus);
        ticker = new Runnable() {
            // Counts on from the given progress, in ms.
            long elapsed = progress;

            @Override
            public void run() {
                Integer status = statuses.get(trainingId);
                // Any other status keeps the ticker polling each second without counting, so
                // setStatus(id, 1) resumes without a new start.
                if (status != null && status == 1) {
                    // Capped at total. For example, with total 5000 and elapsed 4500, the listener
                    // hears 5000 and the ticking ends.
                    elapsed = Math.min(elapsed + 1000L, total);
                    listener.onProgress(elapsed, total, trainingId);
                }
                if (elapsed < total) {
                    handler.postDelayed(this, 1000L);
                }
            }
        };
        // The first tick comes one second after the start, on the main thread.
        handler.postDelayed(ticker, 1000L);
    }

    public static interface TrainProgressListener {

        void onProgress(long progress, long total, int trainingId);
    }
}
