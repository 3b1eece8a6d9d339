package com.veldafen.cache;

public class CacheManager {

    public void clearCache(android.content.Context a0) { }

    public static com.veldafen.cache.CacheManager getInstance() { return null; }
}
