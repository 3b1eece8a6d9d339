/*
 * Process-wide Application that starts the app's pieces on launch: multidex, the map SDK,
 * analytics, share platforms, the location service, ServiceController and the API configuration.
 * It keeps static handles that other code reads without a Context: the Application instance, a
 * WindowManager, a shared LayoutParams and the gestureUnlocked flag set by GestureLockActivity. It
 * registers itself with EventDispatcher and, in pollOnce, saves profiles, resets report and task
 * tips, clears remembered logins, syncs data or uploads the location, doing the slower work on
 * worker threads.
 */
package com.veldafen.guardcloud;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.veldafen.api.ApiConfig;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.DataSyncer;
import com.veldafen.logic.EventDispatcher;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.ServiceController;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.InitHelper;
import com.veldafen.utils.ProfileUtils;
import com.veldafen.utils.ThreadUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * project base application
 */
public class GuardCloudApplication extends Application implements EventDispatcher.Listener<Object> {

    /**
     * shared window layout params
     */
    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Null until onCreate fetches WINDOW_SERVICE, so getWindowManager returns null before then.
     */
    private static WindowManager windowManager;

    /**
     * normal application context
     */
    public static Application instance;

    public static final String TAG = "GuardApplication";

    private DataSyncer syncer;

    /**
     * Set true by GestureLockActivity after a newly set or correctly drawn gesture. It is set
     * false after a failed check or the forced-login dialog. Being static, it lasts as long as the
     * process and starts false in a new one.
     */
    public static boolean gestureUnlocked = false;


    /**
     * Assigning instance in the constructor makes getAppContext usable from attachBaseContext
     * onward, before onCreate runs.
     */
    public GuardCloudApplication() {
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs before onCreate, so classes in secondary dex files can load during
        // the setup there.
        MultiDex.install(base);
    }

    public static WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public static WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * Throws AppContextException instead of returning null when no instance exists yet.
     */
    public static Context getAppContext() {
        if (null == instance) {
            throw new AppContextException(
                    "Application context is null. Maybe you neither configured your application name with \"com.app.mobile.devlib.BaseApplication\" in your AndroidManifest.xml, nor called AppLib.initialize(Context) method.");
        }
        return instance;
    }

    /**
     * start {@code GuardService} with the location action
     */
    private void startLocationService() {
        Intent gpsIntent = new Intent(getAppContext(), GuardService.class);
        gpsIntent.setAction("start_location_action");
        // start location service directly
        getAppContext().startService(gpsIntent);
    }

    /**
     * No action is set; stopService matches the running GuardService by its component.
     */
    private void stopLocationService() {
        Intent gpsIntent = new Intent(getAppContext(), GuardService.class);
        getAppContext().stopService(gpsIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitHelper.getInstance(getAppContext()).init(getAppContext());

        SDKInitializer.initialize(getAppContext());
        startLocationService();

        /*第三方SDK*/
        UMConfigure.init(getAppContext(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        // Cached in the static field that getWindowManager returns.
        if (null == windowManager) {
            windowManager = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
        }
        ServiceController.getInstance(getAppContext()).start();

        // The syncer is created before registering for events, so the worker tasks queued by
        // pollOnce never find it null.
        syncer = new DataSyncer();
        EventDispatcher.getInstance().register(this);

        if (TextUtils.isEmpty(ApiConfig.targetApiUrl)) {
            ApiConfig.getInstance(getAppContext()).load(true);
        }

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
                "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");

    }

    @Override
    public void onTerminate() {
        CommonUtils.log(TAG, "guard cloud app onTerminate ----------->");
        // ServiceController stops before super.onTerminate; activities are finished and the
        // location service is stopped after it.
        ServiceController.getInstance(getAppContext()).stop();
        super.onTerminate();
        ActivityStack.getInstance().finishAll();
        stopLocationService();

    }

    /**
     * Dispatches on msg.type; null messages and types other than 11, 12 and 16 are ignored. Type
     * 12 expects a Boolean and type 16 a String in msg.data. Other payloads throw
     * ClassCastException, and a null Boolean throws when unboxed.
     */
    @Override
    public void pollOnce(final EventDispatcher.Event<Object> msg) {
        if (msg == null) {
            return;
        }

        if (msg.type == 12) {
            boolean fireEvent = (Boolean) msg.data;
            if (!fireEvent) {
                // false only resets the report and task tips; true clears remembered login data
                // instead.
                resetBadgeCounts();
            } else {
                // clear data
                clearStoredAccount();
            }

        } else if (msg.type == 16) {
            final String data = (String) msg.data;
            // Saving the profile, resetting the tips and syncing run in this order in one worker
            // task, so the sync starts only after the profile is saved.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    ProfileUtils.saveUserInfo(getAppContext(), data);
                    resetBadgeCounts();
                    syncer.syncData(getAppContext());
                }
            });
        } else if (msg.type == 11) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The upload is skipped when LocationHelper reports location upload disabled;
                    // the check runs on the worker thread when the event arrives.
                    if (LocationHelper.getInstance(getAppContext()).isLocationUploadEnabled()) {
                        syncer.uploadLocation(getAppContext());
                    }
                }
            });
        }
    }


    /**
     * Does nothing unless the user chose to remember the login; then it clears the saved login
     * data and the remember flag.
     */
    private void clearStoredAccount() {
        LocationHelper accountManager = LocationHelper.getInstance(getAppContext());
        if (accountManager.isRememberLogin()) {
            CommonUtils.clearLoginData(getAppContext());
            accountManager.setRememberLogin(false);
        }
    }

    /**
     * Writes the value 5 to both the report tip and the task tip in ReportDatabase.
     */
    private void resetBadgeCounts() {
        ReportDatabase database = ReportDatabase.getInstance(getAppContext());
        database.setReportTip(5);
        database.setTaskTip(5);
    }

}
