package com.veldafen.utils;

public class ThreadUtil {

    public static void execute(java.lang.Runnable a0) { }
}
