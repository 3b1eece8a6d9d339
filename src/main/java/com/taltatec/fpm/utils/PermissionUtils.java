/*
 * Requests Android runtime permissions for an Activity and, for the phone permission, reports
 * whether it is already held. Each request passes its own request-code constant, so the activity's
 * onRequestPermissionsResult callback can tell which group the user answered. Requests are made
 * only on API 23 (M) and above. Every method prints and swallows any exception.
 */
package com.taltatec.fpm.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    /**
     * 存储权限
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 10;
    /**
     * 联网权限和网络状态
     */
    public static final int REQUEST_INTERNET = 11;
    /**
     * PHONE权限
     */
    public static final int REQUEST_CALL_PHONE = 12;
    /**
     * 授权安装未知来源软件权限
     */
    public static final int REQUEST_INSTALL_PACKAGES_REQUESTCODE = 13;


    /**
     * Request code that checkPermission uses for its combined location, Bluetooth and camera
     * batch.
     */
    public static final int REQUEST_CALL_OTHER = 14;


    public static boolean checkIsAndroidO(Activity activity) {
        return true;
    }

    /**
     * 同时申请定位权限、蓝牙权限以及相机权限
     *
     * @param activity : 上下文
     */
    public static void checkPermission(Activity activity) {
        try {
            // Runtime permission dialogs exist only from API 23; on older releases permissions are
            // granted at install, so nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.LOCATION_HARDWARE,
                        Manifest.permission.BLUETOOTH_PRIVILEGED,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.CAMERA};
                // All seven are requested without first checking which are already granted; the
                // answer arrives later, asynchronously, in the activity's callback with code 14.
                activity.requestPermissions(permissions, REQUEST_CALL_OTHER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 申请电话权限
     *
     * @param activity
     */
    public static boolean checkCallPhonePermission(Activity activity) {
        // Becomes true only when the permission is already held or the platform predates runtime
        // permissions.
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The user's answer is not known yet, so false is returned; the caller must
                    // act again once the REQUEST_CALL_PHONE callback arrives.
                    activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            // After an exception, result is still false.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查读写权限
     *
     * @param activity
     */
    public static void checkExternalStroagePermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the write permission is checked, but when it is missing both read and write
                // are requested together.
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查网络权限
     *
     * @param activity
     */
    public static void checkInternetPermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The INTERNET check alone decides whether all three network-related permissions
                // are requested.
                if (activity.checkSelfPermission(Manifest.permission.INTERNET)
                        != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(
                            new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE},
                            REQUEST_INTERNET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
