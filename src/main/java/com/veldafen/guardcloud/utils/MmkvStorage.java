/*
 * Stores booleans and strings in MMKV as the KeyValueProxy implementation. Its files live under
 * the app's shared_prefs directory, and MMKV's own logging is off. Every call catches exceptions.
 * Writes and removals fail silently. Failed reads return false or an empty string instead of the
 * caller's default.
 */
package com.veldafen.guardcloud.utils;

import android.app.Application;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

public class MmkvStorage implements KeyValueProxy {

    public final MMKV mmkv;

    public MmkvStorage(Application application) {
        // MMKV must be initialized before defaultMMKV is fetched; the constructor does both in
        // that order, so creating this class twice initializes twice.
        MMKV.initialize(application, PathUtils.getSharedPrefsDir(), MMKVLogLevel.LevelNone);
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return mmkv.decodeBool(key, defValue);
        } catch (Exception e) {
            // The fallback is false regardless of defValue.
            return false;
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        try {
            mmkv.encode(key, value);
        } catch (Exception e) {
        }
    }

    @Override
    public void remove(String key) {
        try {
            mmkv.removeValueForKey(key);
        } catch (Exception e) {
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            return mmkv.decodeString(key, defaultValue);
        } catch (Exception e) {
            // The fallback is an empty string regardless of defaultValue.
            return "";
        }
    }

    @Override
    public void putString(String key, String value) {
        try {
            mmkv.encode(key, value);
        } catch (Exception e) {
        }
    }
}
