package com.orhanobut.logger;

/**
 * Interface for a registry of {@link LogAdapter} instances.
 */
public interface Printer {

    /**
     * Registers an adapter; LoggerPrinter rejects null and keeps duplicates.
     */
    void addAdapter(LogAdapter adapter);

    /**
     * Clears all registered adapters.
     */
    void clearLogAdapters();
}
