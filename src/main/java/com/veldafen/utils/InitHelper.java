/*
 * Holds one instance built from the application context. init makes ApiConfig load, with the flag
 * true, for the context given to init.
 */
package com.veldafen.utils;

import android.content.Context;

import com.veldafen.api.ApiConfig;

public class InitHelper {

    private static InitHelper instance;

    private final Context context;

    private InitHelper(Context context) {
        this.context = context;
    }

    public static InitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InitHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public void init(Context context) {
        // Uses the context passed here, not the one stored in the instance.
        ApiConfig.getInstance(context).load(true);
    }
}
