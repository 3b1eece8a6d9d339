/*
 * Runs tasks in the background on one shared thread pool for the whole process.
 */
package com.veldafen.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones, so the number of threads
     * is not capped.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
