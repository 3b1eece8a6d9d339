/*
 * Holds one lazily built Gson, shared app-wide through a double-checked singleton. HTML escaping
 * is turned off, so characters such as < and = stay literal in the JSON output.
 */
package com.veldafen.guardcloud.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonManager {

    public Gson gson;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile GsonManager instance;

    public static GsonManager getInstance() {
        if (instance == null) {
            synchronized (GsonManager.class) {
                if (instance == null) {
                    instance = new GsonManager();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
