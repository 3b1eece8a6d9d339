package com.solsatec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The card readers' saved settings: the decode server and the paired Bluetooth reader.
 */
public class SPUtil {

    private static final String NAME = "solsatec_reader";
    private final SharedPreferences sp;

    public SPUtil(Context context) {
        // Application context, so holding this keeps no activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The decode server to save when none is: the host of the setting guardcloud.base.url where it
     * is given (this machine under test), else the given one.
     */
    public static String defaultIp(String fixedIp) {
        String url = System.getProperty("guardcloud.base.url");
        if (url == null || url.isEmpty()) return fixedIp;
        String host = android.net.Uri.parse(url).getHost();
        return host == null ? fixedIp : host;
    }

    public void putRemoteServer(String ip, int port) {
        // apply() writes in the background; the values read back at once.
        sp.edit().putString("remote_ip", ip).putInt("remote_port", port).apply();
    }

    public String getRemoteIp() {
        // Nothing saved gives "" here and 0 for the port.
        return sp.getString("remote_ip", "");
    }

    public int getRemotePort() {
        return sp.getInt("remote_port", 0);
    }

    public void putConnBtDevice(String address) {
        sp.edit().putString("bt_device", address).apply();
    }

    public String getBtDeviceAddress() {
        return sp.getString("bt_device", "");
    }
}
