/*
 * Static entry point that passes registering and clearing of log adapters through to one shared
 * printer.
 */
package com.orhanobut.logger;

public abstract class Logger {

    /**
     * Every static call delegates to this one shared registry.
     */
    public static Printer printer = new LoggerPrinter();

    public static void addLogAdapter(LogAdapter adapter) {
        // A null adapter is rejected before it is registered.
        printer.addAdapter(Utils.checkNotNull(adapter));
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }


}
