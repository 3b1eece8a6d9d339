/*
 * Static helpers around the running application: locating the Application object, reading package
 * info, label, version and device id, comparing version strings, and launching market or browser
 * intents. Nearly every helper goes through getApplication, which caches the Application in a weak
 * reference. When that reference is empty or cleared, it finds the Application again through
 * ActivityThread reflection, and if none can be found it throws NullPointerException, which
 * callers such as getAndroidId catch. exitApp simply delegates to the shared ActivityStackManager.
 */
package com.veldafen.guardcloud.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * APP相关
 */
public abstract class AppUtils {

    /**
     * Held weakly so the cache never keeps the Application alive; getApplication refills it
     * whenever it reads null.
     */
    public static WeakReference<Application> applicationRef;

    /**
     * 获取版本名称的差异值
     */
    public static int compareVersionName(String v1, String v2) {
        if (Objects.equals(v1, v2)) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }

        // Both strings are split on dots and compared segment by segment: a longer segment counts
        // as larger, and equal lengths fall back to character order.
        List<String> split1 = Arrays.asList(v1.split("\\."));
        List<String> split2 = Arrays.asList(v2.split("\\."));

        int ret = 0;
        for (int i = 0, len = Math.min(split1.size(), split2.size()); i < len; i++){
            String s1 = split1.get(i);
            String s2 = split2.get(i);
            ret = s1.length() - s2.length();
            if (ret == 0){
                ret = s1.compareTo(s2);
            }
            if (ret != 0) {
                break;
            }
        }

        // If all shared segments match, the version with more segments wins: "1.2" vs "1.2.0"
        // gives 2 - 3 = -1, while "1.10" vs "1.9" stops at "10" vs "9" with a length difference of
        // 1. The result is a raw difference, not just -1, 0 or 1.
        ret = ret == 0 ? split1.size() - split2.size(): ret;

        return ret;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Activity ac) {
        try {
            PackageManager packageManager = ac.getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(ac.getComponentName(), 0);
            return activityInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return "";
    }

    /**
     * 获取设备Id
     */
    public static String getAndroidId() {
        // Stays empty when no Application is available, since getApplication then throws
        // NullPointerException.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (NullPointerException e) {
            LogUtils.error("获取设备标识异常", e);
        }
        return androidId;
    }

    /**
     * 获取 ApplicationInfo
     * @throws PackageManager.NameNotFoundException
     */
    public static ApplicationInfo getApplicationInfo(int flags) throws PackageManager.NameNotFoundException {
        // Android 13 (TIRAMISU) added the flags-object overloads; older releases use the int
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getApplication().getPackageManager().getApplicationInfo(getApplication().getPackageName(), PackageManager.ApplicationInfoFlags.of(flags));
        } else {
            return getApplication().getPackageManager().getApplicationInfo(getApplication().getPackageName(), flags);
        }
    }

    public static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.PackageInfoFlags.of(0));
        } else {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        }
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getAppVersionName() {
        try {
            PackageInfo packageInfo = getPackageInfo();
            return packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.error("getAppVersionName", e);
            return "";
        }
    }

    public static Application getApplication() {
        if (applicationRef == null || applicationRef.get() == null) {
            applicationRef = new WeakReference<>(getApplicationByReflect());
        }
        return applicationRef.get();
    }

    public static Application getApplicationByReflect() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, hence the null receiver; a null application is
            // treated the same as a failed lookup.
            Object thread = atClass.getMethod("currentActivityThread").invoke(null);
            Object app = atClass.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (Exception e) {
            LogUtils.error("getApplicationByReflect", e);
        }
        // Reached after any reflection failure, so this method never returns null.
        throw new NullPointerException("u should init first");
    }

    /**
     * 跳到App市场
     */
    public static int launchAppMarket(Activity ctx) {
        try {
            Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity checks that some activity handles the market URI, so devices without
            // a store return -1 instead of throwing.
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intent);
                return 1;
            } else {
                return -1;
            }
        } catch (Exception e) {
            LogUtils.error("无法跳转应用市场！", e);
            return -1;
        }
    }

    public static void openUrl(Activity ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ctx.startActivity(intent);
    }

    public static void exitApp() {
        ActivityStackManager.getInstance().exitApp();
    }

    public static ApplicationInfo getOwnApplicationInfo() {
        return getApplication().getApplicationInfo();
    }
}
