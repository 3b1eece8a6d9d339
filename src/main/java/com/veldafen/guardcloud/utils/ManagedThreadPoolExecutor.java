/*
 * ThreadPoolExecutor that counts submitted but unfinished tasks in pendingCount and is paired with
 * a LinkedBlockingQueueHandler, which the constructor hands back a reference through setPool.
 * execute silently drops work once the pool is shut down, increments the counter before handing
 * off, and on rejection offers the task to the queue directly. afterExecute decrements the counter
 * and logs a warning when a task threw, including exceptions held inside Future wrappers such as
 * those made by submit.
 */
package com.veldafen.guardcloud.utils;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 受管的线程池管理器
 */
public class ManagedThreadPoolExecutor extends ThreadPoolExecutor {
    public final AtomicInteger pendingCount = new AtomicInteger();
    public final LinkedBlockingQueueHandler taskQueue;

    public ManagedThreadPoolExecutor(int corePoolSize, int workPoolSize,
                              long keepAliveTime, TimeUnit unit,
                              LinkedBlockingQueueHandler taskQueue, ThreadFactory threadFactory) {
        super(corePoolSize, workPoolSize, keepAliveTime, unit, taskQueue, threadFactory);
        this.taskQueue = taskQueue;
        taskQueue.setPool(this);
    }

    @Override
    public void execute(Runnable command) {
        if (isShutdown()) {
            return;
        }
        // Counted before super.execute so a fast worker's afterExecute cannot decrement before the
        // increment.
        pendingCount.incrementAndGet();
        try {
            super.execute(command);
        } catch (RejectedExecutionException e) {
            // This should never be reached.
            Log.e("ThreadUtils", "This will not happen!");
            taskQueue.offer(command);
        } catch (Throwable e) {
            // Other failures from super.execute mean afterExecute will not run for this command,
            // so the increment is undone here.
            pendingCount.decrementAndGet();
        }
    }

    @Override
    public void afterExecute(@org.jetbrains.annotations.NotNull Runnable r, Throwable t) {
        pendingCount.decrementAndGet();
        super.afterExecute(r, t);
        // A Future task stores its own exception instead of passing it as t; since the task
        // already ran, get() returns at once and an ExecutionException exposes the real cause.
        if (t == null && r instanceof Future) {
            try {
                ((Future) r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // ignore/reset
                Thread.currentThread().interrupt();
            }
        }
        // Only the thread name is logged; the Throwable itself is not passed to the log.
        if (t != null) {
            LogUtils.warn("Running task appeared exception! Thread [" + Thread.currentThread().getName() + "]");
        }
    }
}
