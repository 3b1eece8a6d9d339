/*
 * Declares a clearCache method that takes an Android Context, and a static getInstance method that
 * returns a CacheManager reference.
 */
package com.veldafen.cache;

import android.content.Context;

public class CacheManager {

    public void clearCache(Context context) {
    }

    public static CacheManager getInstance() {
        return null;
    }
}
