package com.taltatec.fpm.storage;

import android.content.Context;
import android.net.Uri;

import com.taltatec.fpm.Constants;

/**
 * Where the Bluetooth ID reader's decode server is: the address the server handed out for this
 * session (setCustomInfo), else the module's default (Constants). The setting
 * "guardcloud.base.url" (the backend stand-in) points the default host at this machine.
 */
public class BluetoothReaderConfig {
    /**
     * A non-null sIp marks custom info as set. From then on, port, account and password come from
     * setCustomInfo even when they are 0 or null.
     */
    private static String sIp;
    private static int sPort;
    private static String sAccount;
    private static String sPassword;

    /**
     * Passing a null ip leaves the defaults in force.
     */
    public static synchronized void setCustomInfo(String ip, int port, String account, String password) {
        sIp = ip;
        sPort = port;
        sAccount = account;
        sPassword = password;
    }

    public static synchronized void resetCustomInfo() {
        sIp = null;
        sPort = 0;
        sAccount = null;
        sPassword = null;
    }

    public static synchronized String getIp(Context context) {
        if (sIp != null) return sIp;
        String base = System.getProperty("guardcloud.base.url");
        return base != null ? Uri.parse(base).getHost() : Constants.ip;
    }

    public static synchronized int getPort(Context context) {
        if (sIp != null) return sPort;
        String base = System.getProperty("guardcloud.base.url");
        return base != null ? Uri.parse(base).getPort() : Constants.port;
    }

    public static synchronized String getAccount(Context context) {
        // The account and password ignore guardcloud.base.url.
        return sIp != null ? sAccount : Constants.acc;
    }

    public static synchronized String getPassword(Context context) {
        return sIp != null ? sPassword : Constants.pwd;
    }

    public static synchronized boolean getIsWss(Context context) {
        // Secure sockets are used only with the module's defaults. Custom info or the property
        // always turns them off.
        return sIp == null && System.getProperty("guardcloud.base.url") == null && Constants.isWss;
    }
}
