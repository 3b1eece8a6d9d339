/*
 * Collects the manifest permissions the app has not been granted and asks for all of them in one
 * system request. The static flags record that init ran and whether a request was made. The
 * constructor argument is not used.
 */
package com.veldafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Asks Android at once for the permissions of the manifest that are not granted yet. */
public class PermissionHelper {

    /**
     * Request code under which the request is sent, for matching the result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 0x7E11;
    /**
     * Set by init and never cleared.
     */
    private static boolean initialized;
    private static boolean running;

    public PermissionHelper(Context context) {
    }

    public void check(Context context, boolean silent) {
        List<String> missing = new ArrayList<String>();
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none, and then nothing is
            // missing.
            for (String permission : requested == null ? new String[0] : requested) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package itself cannot be found, nothing is asked for and the running flag
            // keeps its previous value.
            return;
        }
        // the request stays running for this process once the system has been asked
        running = !missing.isEmpty() && context instanceof Activity;
        // Only an Activity can show the system dialog, so with any other context nothing is
        // requested.
        if (running) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    public boolean checkUpdate(Context context, boolean silent) {
        return false;
    }

    public void init(Context context, boolean silent) {
        // Marked before checking, so the flag is set even when the package lookup fails.
        initialized = true;
        check(context, silent);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isUpdating() {
        return false;
    }
}
