package com.veldafen.data;

import android.content.Context;

import java.io.File;

public class ConfigHelper {

    private final Context context;

    public ConfigHelper(Context context) {
        this.context = context;
    }

    /** The setting of a request type: for downloads, the folder files go to. */
    public File getConfig(int requestType) {
        // Every request type gets the app's cache folder, because requestType is not read.
        return context.getCacheDir();
    }
}
