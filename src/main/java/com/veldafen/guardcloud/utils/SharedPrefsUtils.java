/*
 * Process-wide key-value store for booleans and strings with two backends. When a KeyValueProxy
 * has been set, every read, write and removal goes to it; otherwise they go to a private
 * SharedPreferences file of the Application. Proxy failures are swallowed, and reads then return
 * fixed fallbacks. Local access is serialized on the class lock, and writes use apply, which
 * commits in the background.
 */
package com.veldafen.guardcloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-Value 存储工具
 */
public class SharedPrefsUtils {
    public static volatile SharedPrefsUtils INSTANCE;
    public final SharedPreferences sp;
    /**
     * Static, so setting it through any instance redirects all instances, including the singleton.
     */
    public static KeyValueProxy proxy;

    public static SharedPrefsUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (SharedPrefsUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedPrefsUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Needs an Application from AppUtils.getApplication, which throws NullPointerException if none
     * is found, so the first getInstance call can fail.
     */
    public SharedPrefsUtils() {
        sp = AppUtils.getApplication().getSharedPreferences("xmbx_pref",
                Context.MODE_PRIVATE);
    }

    public void setProxy(KeyValueProxy proxy) {
        SharedPrefsUtils.proxy = proxy;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (proxy != null) {
            try {
                return proxy.getBoolean(key, defaultValue);
            } catch (Exception e) {
                // A proxy failure yields false whatever defaultValue is.
                return false;
            }
        }
        synchronized (SharedPrefsUtils.class) {
            return sp.getBoolean(key, defaultValue);
        }
    }

    public String getString(String key) {
        if (proxy != null) {
            try {
                return proxy.getString(key, "");
            } catch (Exception e) {
                return "";
            }
        }
        synchronized (SharedPrefsUtils.class) {
            return sp.getString(key, "");
        }
    }

    public String getString(String key, String defaultValue) {
        if (proxy != null) {
            try {
                return proxy.getString(key, defaultValue);
            } catch (Exception e) {
                // Here too a proxy failure yields an empty string rather than defaultValue.
                return "";
            }
        }
        synchronized (SharedPrefsUtils.class) {
            return sp.getString(key, defaultValue);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (proxy != null) {
            try {
                proxy.putBoolean(key, value);
            } catch (Exception e) {
            }
            // Returning after the proxy call keeps the value out of the local file, even when the
            // proxy threw.
            return;
        }
        synchronized (SharedPrefsUtils.class) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        if (proxy != null) {
            try {
                proxy.putString(key, value);
            } catch (Exception e) {
            }
            return;
        }
        synchronized (SharedPrefsUtils.class) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void removeValue(String key) {
        if (proxy != null) {
            try {
                proxy.remove(key);
            } catch (Exception e) {
            }
            return;
        }
        synchronized (SharedPrefsUtils.class) {
            sp.edit().remove(key).apply();
        }
    }
}
