/*
 * Runs app-wide setup once at process start as an androidx.startup initializer, in a fixed order.
 * Crash capture is installed first, so a failure in any later step is recorded. Logging, toasts,
 * activity tracking, the event bus, routing, key-value storage and the cipher follow it. The
 * key-value storage proxy must be set before any screen reads or writes preferences.
 */
package com.veldafen.guardcloud.config

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.Initializer
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.veldafen.guardcloud.utils.ActivityStackManager
import com.veldafen.guardcloud.utils.AppUtils
import com.veldafen.guardcloud.utils.DefaultToastInterceptor
import com.veldafen.guardcloud.utils.LogUtils
import com.veldafen.guardcloud.utils.MmkvStorage
import com.veldafen.guardcloud.utils.PathUtils
import com.veldafen.guardcloud.utils.SharedPrefsUtils
import com.veldafen.guardcloud.utils.Sm4Cipher
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import wechat.WechatHelper
import router.RouterHelper
import xcrash.XCrash

class StarUp : Initializer<String> {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun create(context: Context): String {
        // Both the Java and the native crash callbacks release LogUtils before AppUtils.exitApp
        // ends the app.
        XCrash.init(
            context, XCrash.InitParameters()
                .setLogDir(PathUtils.getCrashDir())
                .setJavaCallback { _, _ ->
                    LogUtils.release()
                    AppUtils.exitApp()
                }
                .setNativeCallback { _, _ ->
                    LogUtils.release()
                    AppUtils.exitApp()
                }
        )

        // Clearing first leaves PrettyLogger as the only adapter and keeps a repeated call from
        // stacking duplicate adapters.
        Logger.clearLogAdapters()
        // No thread line, zero stack-method lines, and every entry is tagged XMBX.
        val formatStrategy: PrettyFormatStrategy =
            PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(5)
                .tag("XMBX").build()
        Logger.addLogAdapter(PrettyLogger(formatStrategy))

        LogUtils.initEccKey(context)

        // Toaster needs the Application object, so the context is cast; the interceptor is
        // attached only after init.
        Toaster.init(context.applicationContext as Application)
        Toaster.setInterceptor(DefaultToastInterceptor())

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            ActivityStackManager.getInstance()
        )

        // Observers receive events only while their lifecycle is active, and unused events are
        // cleared automatically.
        LiveEventBus.config().lifecycleObserverAlwaysActive(false)
            .enableLogger(false).autoClear(true)

        //ARouter初始化
        RouterHelper.registerRoutes()
        // Routes are registered before ARouter.init, so navigation calls made after startup can
        // resolve them.
        ARouter.init(context.applicationContext as Application)

        // SharedPrefsUtils delegates to MMKV-backed storage from here on, including the token and
        // captcha keys used at login.
        SharedPrefsUtils.getInstance()
            .setProxy(MmkvStorage(context.applicationContext as Application))
        // The original key is not in the sources (a placeholder stood here); this SM4 key, 16 bytes
        // in hex, is generated for this build.
        Sm4Cipher.getInstance().initCiphers("1C248B576926CF4569434592BA141143")

        WechatHelper.init(context)

        // The result is a fixed marker string; nothing in the setup depends on it.
        return "sdkInit"
    }

    /**
     * An empty list lets androidx.startup run this initializer without first running any other.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
