/*
 * Routes OkHttp clients through the HTTP proxy that InstrumentationUtils supplies, and strips a
 * stale proxy left over from an earlier address. newCall and applyProxy follow the same decision:
 * a client with no proxy configured gets the utility proxy; a client with one is left alone unless
 * a last address exists and ProxyManager reports no current address, in which case a proxy equal
 * to that last address's HTTP proxy is removed. newOkHttpClient and newOkHttpClientBuilder apply
 * the utility proxy when the client is built. Each change goes through newBuilder().build(), so
 * callers get a new client and the one passed in stays as it was.
 */
package com.albetor.sdk.instrumentation;

import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.ProxyManager;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {

    /**
     * Unlike newCall, a selector equal to ProxySelector.getDefault() counts as configured here, so
     * the utility proxy is installed only when proxySelector() returns null and there is no real
     * explicit proxy.
     */
    private static OkHttpClient applyProxy(OkHttpClient client) {
        // A null client is returned as null, not rejected.
        if (client == null) {
            return client;
        }
        Proxy clientProxy = client.proxy();
        ProxySelector clientProxySelector = client.proxySelector();
        // "Configured" means an explicit proxy other than NO_PROXY, or any non-null selector.
        if ((clientProxy != null && !clientProxy.equals(Proxy.NO_PROXY)) || clientProxySelector != null) {
            Address lastAddress = InstrumentationUtils.getLastAddress();
            Address currentAddress = ProxyManager.getInstance().getCurrentAddress();
            // Only the case "a last address was recorded but none is current now" goes on to the
            // cleanup below; every other case keeps the client as it is.
            if (lastAddress == null || currentAddress != null) {
                return client;
            }
            Proxy lastProxy = lastAddress.getHttpProxy();
            boolean needApply = false;
            if (clientProxy != null) {
                // Proxy.equals compares type and socket address, so only a proxy pointing at the
                // same host and port as the last address is removed.
                if (clientProxy.equals(lastProxy)) {
                    // Clearing the explicit proxy makes OkHttp fall back to the selector for
                    // routing.
                    client = client.newBuilder().proxy((Proxy) null).build();
                }
            } else {
                // The selector is asked only about this fixed URI, so the result depends on what
                // it returns for that one host.
                List<Proxy> proxies = clientProxySelector.select(URI.create("http://www.baidu.com/"));
                for(Proxy proxy : proxies) {
                    if (proxy.equals(lastProxy)) {
                        needApply = true;
                        break;
                    }
                }
                if(needApply) {
                    // A matching selector is swapped for the system default, not removed.
                    client = client.newBuilder().proxySelector(ProxySelector.getDefault()).build();
                }
            }
        } else {
            // No proxy configured: install the current utility proxy, or leave the client
            // unchanged when there is none.
            Proxy httpProxy = InstrumentationUtils.getHttpProxy();
            if (httpProxy != null) {
                client = client.newBuilder().proxy(httpProxy).build();
            }
        }
        return client;
    }

    /**
     * Creates a copy of the client with proxy settings adjusted, then creates the call. The
     * caller's client object is never modified, because builders make new clients. A null client
     * reaches the final okHttpClient.newCall unchanged and fails there.
     */
    public static Call newCall(OkHttpClient okHttpClient, Request request) {
        if (okHttpClient != null) {
            Proxy clientProxy = okHttpClient.proxy();
            ProxySelector clientProxySelector = okHttpClient.proxySelector();
            // Treating the default selector as unset sends a plain client into the else branch,
            // e.g. a fresh OkHttpClient with proxy() null and the default selector gets
            // getHttpProxy()'s proxy when that is non-null.
            if (clientProxySelector == ProxySelector.getDefault()) {
                clientProxySelector = null;
            }
            if ((clientProxy != null && !clientProxy.equals(Proxy.NO_PROXY)) || clientProxySelector != null) {
                Address lastAddress = InstrumentationUtils.getLastAddress();
                Address currentAddress = ProxyManager.getInstance().getCurrentAddress();
                // Early return builds the call on the caller's own client.
                if (lastAddress == null || currentAddress != null) {
                    return okHttpClient.newCall(request);
                }
                Proxy lastProxy = lastAddress.getHttpProxy();
                if (clientProxy != null) {
                    if (clientProxy.equals(lastProxy)) {
                        okHttpClient = okHttpClient.newBuilder().proxy((Proxy) null).build();
                    }
                } else {
                    List<Proxy> proxies = clientProxySelector.select(URI.create("http://www.baidu.com/"));
                    boolean needApply = false;
                    for(Proxy proxy : proxies) {
                        if (proxy.equals(lastProxy)) {
                            needApply = true;
                            break;
                        }
                    }
                    if(needApply) {
                        okHttpClient = okHttpClient.newBuilder().proxySelector(ProxySelector.getDefault()).build();
                    }
                }
            } else {
                Proxy httpProxy = InstrumentationUtils.getHttpProxy();
                if (httpProxy != null) {
                    okHttpClient = okHttpClient.newBuilder().proxy(httpProxy).build();
                }
            }
        }
        // Reached on every other path, with okHttpClient either replaced by a rebuilt copy or
        // unchanged.
        return okHttpClient.newCall(request);
    }

    /**
     * The proxy is read once at build time, so later changes in getHttpProxy() do not affect the
     * returned client.
     */
    public static OkHttpClient newOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy proxy = InstrumentationUtils.getHttpProxy();
        if (proxy != null) {
            builder.proxy(proxy);
        }
        return builder.build();
    }

    /**
     * Returns the builder so callers can add settings, and they can still override the proxy set
     * here.
     */
    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy proxy = InstrumentationUtils.getHttpProxy();
        if (proxy != null) {
            builder.proxy(proxy);
        }
        return builder;
    }
}
