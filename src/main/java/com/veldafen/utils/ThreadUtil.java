package com.veldafen.utils;

public class ThreadUtil {

    private static final java.util.concurrent.ExecutorService POOL = java.util.concurrent.Executors.newCachedThreadPool();

    public static void execute(java.lang.Runnable a0) { POOL.execute(a0); }
}
