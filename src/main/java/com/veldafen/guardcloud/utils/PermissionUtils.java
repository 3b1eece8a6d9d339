/*
 * Checks runtime permissions and requests them through AndroidX activity result launchers,
 * reporting to a PermissionCallback. checkAndRequestPermissions picks the required set for the
 * running SDK level and skips the request when all of them are held. On R and later, a set that
 * includes background location is requested in two rounds: foreground first, then background only
 * if every foreground permission was granted. Every result map ends in onPermissionResult.
 */
package com.veldafen.guardcloud.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.veldafen.guardcloud.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import callback.PermissionCallback;

public abstract class PermissionUtils {

    public static String[] getInternetPermissions() {
        return new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
    }

    public static String[] getRequiredPermissions() {
        // Below Q the set has no background location. From TIRAMISU it drops phone state and
        // storage, leaving three location permissions. For API 29 to 32 it has all five.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            };
        } else {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    public static boolean hasPermissions(String[] permissions) {
        // A null or empty array returns false, not true.
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            // A single denied permission makes the whole check false.
            if (ContextCompat.checkSelfPermission(AppUtils.getApplication(), permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    public static void requestPermissions(AppCompatActivity appCompatActivity, String[] permissions, PermissionCallback callback) {
        // Unlike hasPermissions, an empty request counts as granted and calls back at once.
        if (permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // Before M, permissions are granted at install, so the callback fires with no dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // From R, background location is asked for on its own, after the other permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.length > 1
                && Arrays.asList(permissions).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // Example: the TIRAMISU set of coarse, fine and background becomes coarse and fine for
            // the first round.
            List<String> foreground = new ArrayList<>(Arrays.asList(permissions));
            foreground.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            // registerForActivityResult throws IllegalStateException once the activity has reached
            // STARTED, so requestPermissions has to be called early in the activity's lifecycle.
            // Each call registers new launchers.
            ActivityResultLauncher<String> backgroundLauncher = appCompatActivity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                // The single background result is wrapped in a one-entry map, so
                // onPermissionResult handles it the same way as the foreground results.
                onPermissionResult(appCompatActivity, callback, Collections.singletonMap(Manifest.permission.ACCESS_BACKGROUND_LOCATION, granted));
            });
            ActivityResultLauncher<String[]> foregroundLauncher = appCompatActivity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // Any refused foreground permission is reported at once, and the background round
                // never starts.
                if (result.containsValue(Boolean.FALSE)) {
                    onPermissionResult(appCompatActivity, callback, result);
                } else {
                    backgroundLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
            });
            foregroundLauncher.launch(foreground.toArray(new String[0]));
            return;
        }

        // Without the split, all permissions go into one request and the whole result map goes
        // straight to onPermissionResult.
        ActivityResultLauncher<String[]> launcher = appCompatActivity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            onPermissionResult(appCompatActivity, callback, result);
        });

        launcher.launch(permissions);
    }

    public static void checkAndRequestPermissions(AppCompatActivity appCompatActivity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (hasPermissions(getRequiredPermissions())) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // The full required set is requested, including any permissions already held.
            requestPermissions(appCompatActivity, getRequiredPermissions(), callback);
        }
    }

    /**
     * Stops at the first refused permission: rationale if the system would show one, otherwise
     * denied, which is also the permanent denial (the system asks no more). Map order decides
     * which one is reported.
     */
    public static void onPermissionResult(AppCompatActivity appCompatActivity, PermissionCallback callback, Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                if (appCompatActivity.shouldShowRequestPermissionRationale(entry.getKey())) {
                    if (callback != null) {
                        callback.onRationale(entry.getKey());
                    }
                } else {
                    if (callback != null) {
                        callback.onDenied(entry.getKey());
                        // Both callbacks fire, in this order, for the same permission.
                        callback.onDeniedPermanently(entry.getKey());
                    }
                }
                return;
            }
        }
        if (callback != null) {
            // Reached only when no entry was false, which includes an empty map.
            callback.onGranted();
        }
    }
}
