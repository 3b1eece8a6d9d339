package com.veldafen.logic;

/** Starts and stops the location and upload service (GuardService) by its class name. */
public class ServiceController {

    private static ServiceController instance;

    private final android.content.Context context;

    private ServiceController(android.content.Context context) {
        this.context = context;
    }

    public static com.veldafen.logic.ServiceController getInstance(android.content.Context a0) {
        if (instance == null) {
            instance = new ServiceController(a0.getApplicationContext() == null ? a0 : a0.getApplicationContext());
        }
        return instance;
    }

    public void start() { context.startService(new android.content.Intent().setClassName(context, "com.veldafen.logic.GuardService")); }

    public void stop() { context.stopService(new android.content.Intent().setClassName(context, "com.veldafen.logic.GuardService")); }
}
