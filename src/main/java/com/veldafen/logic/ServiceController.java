/*
 * Sends start and stop intents for the service named by a class-name string, through one shared
 * instance holding the application context.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;

/** Starts and stops the location and upload service (GuardService) by its class name. */
public class ServiceController {

    private static ServiceController instance;

    private final Context context;

    private ServiceController(Context context) {
        this.context = context;
    }

    public static ServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceController(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        // The class is named by a string, so renaming the service still compiles but leaves these
        // intents without a target.
        context.startService(new Intent().setClassName(context, "com.veldafen.logic.GuardService"));
    }

    public void stop() {
        context.stopService(new Intent().setClassName(context, "com.veldafen.logic.GuardService"));
    }
}
