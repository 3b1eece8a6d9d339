/*
 * Supplies a new thread pool per call, sized from the CPU count, and a shared executor that posts
 * work to the Android main thread. The sizes and the singleton holding the main-thread executor
 * are computed once in the static initializer.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public static final int CORE_POOL_SIZE;
    public static final int CPU_COUNT;
    public static final TaskExecutors INSTANCE;
    public static final int MAX_POOL_SIZE;
    public final Executor mainExecutor;

    public TaskExecutors() {
        this.mainExecutor = new MainThreadExecutor();
    }

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        CPU_COUNT = cpuCount;
        // On a 4-core device CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
        CORE_POOL_SIZE = cpuCount + 1;
        MAX_POOL_SIZE = (cpuCount * 2) + 1;
        INSTANCE = new TaskExecutors();
    }

    public static ExecutorService newThreadPool() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Core threads also end after 1 second idle, so an idle pool holds no threads. Each call
        // returns a new pool, owned by the caller.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    public static final class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable r) {
            // A new Handler on the main looper is made per call; r runs later on the main thread,
            // never inside execute itself.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
