/*
 * Stores, reads and removes boolean and string values by key; reads return the caller's default.
 */
package com.veldafen.guardcloud.utils;

/**
 * 键值对存储
 */
public interface KeyValueProxy {
    void putBoolean(String key, boolean value);
    void putString(String key, String value);
    boolean getBoolean(String key, boolean defaultValue);
    String getString(String key, String defaultValue);
    void remove(String key);
}
