package com.veldafen.guardcloud.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The pool's work queue: while the pool can still add threads, offer refuses, so the pool grows to
 * its maximum before tasks wait in the queue.
 */
public class LinkedBlockingQueueHandler extends LinkedBlockingQueue<Runnable> {

    /**
     * Volatile, because the pool is set after construction and read on submitting threads.
     */
    public volatile ThreadPoolExecutor pool;

    public LinkedBlockingQueueHandler(int capacity) {
        super(capacity);
    }

    public void setPool(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    @Override
    public boolean offer(Runnable runnable) {
        // A refused offer makes the executor start a new thread. At the maximum, tasks queue, and
        // a full queue rejects them. Before setPool, this acts as an ordinary queue.
        if (pool != null && pool.getPoolSize() < pool.getMaximumPoolSize()) {
            return false;
        }
        return super.offer(runnable);
    }
}
