package com.veldafen.logic;

import android.content.Context;

import com.veldafen.bean.PushConfig;

/**
 * The push connection of the guard service. No push SDK is here: it keeps the configuration the
 * server gave and whether it runs; messages come to the service as "notify_push_message" intents.
 */
public class PushManager {

    private static PushManager instance;

    private PushConfig config;
    private boolean running;

    /**
     * The context is not used. There is one instance per process.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void setConfig(PushConfig config) { this.config = config; }

    public PushConfig getConfig() { return config; }

    /**
     * Without a config this leaves the manager stopped, so setConfig must come first.
     */
    public void start() { running = config != null; }

    public void stop() { running = false; }

    public boolean isRunning() { return running; }
}
