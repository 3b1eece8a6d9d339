/*
 * Provides named, cached thread pools and main-thread helpers. getExecutor creates a
 * ManagedThreadPoolExecutor the first time a name is requested, sizing it from the prio byte, and
 * stores it in executorMap. Later calls with that name return the same pool whatever prio they
 * pass. getIoExecutor is the shared pool named io_default. runOnUiThread and runOnUiThreadDelayed
 * post through a Handler bound to the main Looper.
 */
package com.veldafen.guardcloud.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程工具
 */
public abstract class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Map executorMap = new ConcurrentHashMap();
    /**
     * Read once at class load; for example, 4 available processors give cpuCount 4.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static ThreadPoolExecutor getIoExecutor() {
        return getExecutor((byte) -3, "io_default");
    }

    /**
     * 根据类型取得线程执行器
     * @param prio  执行器类型
     * @param name  线程池名称
     * @return  线程执行器
     */
    public static ThreadPoolExecutor getExecutor(byte prio, String name) {
        ThreadPoolExecutor executor;
        // Locking the map makes the lookup and the insert one step, so two threads asking for a
        // new name cannot both create a pool.
        synchronized (executorMap) {
            executor = (ThreadPoolExecutor) executorMap.get(name);
            if (executor == null) {
                // Prio -3 and -2 give 2*cpuCount+1 core and maximum threads, 9 on 4 cores. Prio -1
                // gives a single thread. Any other value gives cpuCount+1 core and 2*cpuCount+1
                // maximum, 5 and 9 on 4 cores.
                switch (prio) {
                    case -3:
                    case -2:
                        executor = new ManagedThreadPoolExecutor(cpuCount * 2 + 1, cpuCount * 2 + 1,
                                30, TimeUnit.SECONDS, new LinkedBlockingQueueHandler(64), new UtilThreadFactory());
                        break;
                    case -1:
                        executor = new ManagedThreadPoolExecutor(1, 1,
                                0, TimeUnit.SECONDS, new LinkedBlockingQueueHandler(1), new UtilThreadFactory());
                        break;
                    default:
                        executor = new ManagedThreadPoolExecutor(cpuCount + 1, cpuCount * 2 + 1,
                                30, TimeUnit.SECONDS, new LinkedBlockingQueueHandler(64), new UtilThreadFactory());
                        break;
                }
                executorMap.put(name, executor);
            }
        }
        return executor;
    }

    public static void runOnUiThread(Runnable r) {
        // On the main thread r runs synchronously before this returns; otherwise it is posted and
        // runs later.
        if (isMainThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
        // Always posts, even from the main thread, so r runs no sooner than delayMillis later.
        mainHandler.postDelayed(r, delayMillis);
    }

    public static boolean isMainThread() {
        // Compares the main Looper's thread with the caller's thread by identity.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
