/*
 * Resolves hostnames for OkHttp so that IPv4 addresses are tried before IPv6 ones, falling back to
 * the system resolver on empty input or any failure.
 */
package app.net;

import android.text.TextUtils;

import com.veldafen.guardcloud.utils.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class Ipv4FirstDns implements Dns {

    @Override
    public List lookup(String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            return SYSTEM.lookup(hostname);
        }

        try {
            List<InetAddress> addresses = new ArrayList<InetAddress>();
            // IPv4 addresses are placed before all others. Inserting at index 0 reverses their resolver order.
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if (address instanceof Inet4Address) {
                    // For a resolver result [A4, B6, C4] the list becomes [C4, A4, B6].
                    addresses.add(0, address);
                } else {
                    addresses.add(address);
                }
            }
            return addresses;
        } catch (Exception e) {
            LogUtils.error("", e);
            // Any lookup error is logged and the system resolver is retried, which throws
            // UnknownHostException if the name still cannot be resolved.
            return SYSTEM.lookup(hostname);
        }
    }
}
