/*
 * Proxy host and port, turned into an HTTP Proxy or into host:port text.
 */
package com.albetor.sdk.proxy;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * A proxy server's host and port.
 */
public class Address {

    private final String host;
    private final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public Proxy getHttpProxy() {
        // createUnresolved does no DNS lookup here, so the host name is kept as text.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
