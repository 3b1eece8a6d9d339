package com.veldafen.guardcloud.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pools' threads and makes them daemons, so they never keep the process alive.
 */
public class UtilThreadFactory implements ThreadFactory {

    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        // The counter is per factory instance and starts at 0, so the first thread is util-pool-1.
        Thread thread = new Thread(r, "util-pool-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
