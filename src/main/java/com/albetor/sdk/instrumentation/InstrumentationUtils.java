package com.albetor.sdk.instrumentation;

import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.ProxyManager;

import java.net.Proxy;

public class InstrumentationUtils {

    private static volatile Address lastAddress;

    /**
     * The address whose proxy was last handed out, kept after the proxy stops.
     */
    public static Address getLastAddress() {
        return lastAddress;
    }

    /**
     * The current address's HTTP proxy, or null while no proxy is active.
     */
    public static Proxy getHttpProxy() {
        // Read once into a local, so the check and the use see the same value while another thread
        // changes it.
        Address address = ProxyManager.getInstance().getCurrentAddress();
        if (address == null) {
            return null;
        }
        // Only a non-null address is recorded, so the last one seen stays after the proxy stops.
        lastAddress = address;
        return address.getHttpProxy();
    }
}
