package com.veldafen.data;

public class ConfigHelper {

    private final android.content.Context context;

    public ConfigHelper(android.content.Context a0) { context = a0; }

    /** The setting of a request type: for downloads, the folder files go to. */
    public java.io.File getConfig(int a0) { return context.getCacheDir(); }
}
