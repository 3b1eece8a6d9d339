package com.veldafen.utils;

/** Asks Android at once for the permissions of the manifest that are not granted yet. */
public class PermissionHelper {

    private static final int REQUEST_PERMISSIONS = 0x7E11;
    private static boolean initialized;
    private static boolean running;

    public PermissionHelper(android.content.Context a0) { }

    public void check(android.content.Context a0, boolean a1) {
        java.util.List<String> missing = new java.util.ArrayList<String>();
        try {
            String[] requested = a0.getPackageManager().getPackageInfo(a0.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                if (a0.checkSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return;
        }
        // the request stays running for this process once the system has been asked
        running = !missing.isEmpty() && a0 instanceof android.app.Activity;
        if (running) {
            ((android.app.Activity) a0).requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    public boolean checkUpdate(android.content.Context a0, boolean a1) { return false; }

    public void init(android.content.Context a0, boolean a1) {
        initialized = true;
        check(a0, a1);
    }

    public static boolean isInitialized() { return initialized; }

    public static boolean isRunning() { return running; }

    public static boolean isUpdating() { return false; }
}
