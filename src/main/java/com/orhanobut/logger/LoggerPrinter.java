/*
 * Holds the adapters registered through Logger in insertion order. Adding rejects null, and
 * clearing empties the list.
 */
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

public class LoggerPrinter implements Printer {

    public final ThreadLocal localTag = new ThreadLocal<>();
    /**
     * A plain list, so the same adapter can be added twice; clearLogAdapters() empties it.
     */
    public final List<LogAdapter> logAdapters = new ArrayList<>();

    @Override
    public void addAdapter(LogAdapter adapter) {
        // Logger.addLogAdapter checks for null too, so direct callers of the printer get the same
        // rejection.
        logAdapters.add(Utils.checkNotNull(adapter));
    }

    @Override
    public void clearLogAdapters() {
        logAdapters.clear();
    }

}
