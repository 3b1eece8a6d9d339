package com.albetor.sdk.proxy;

/**
 * Holds the proxy address in use; null while no proxy is active.
 */
public class ProxyManager {

    private static final ProxyManager INSTANCE = new ProxyManager();

    /**
     * volatile, so a change on one thread is seen by readers on others.
     */
    private volatile Address currentAddress;

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }
}
