package router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veldafen.guardcloud.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 页面路由：ARouter 的封装
 */
public class RouterHelper {
    /**
     * The route tables, as the arouter-auto-register plugin registers them at build time: the app's
     * generated tables and arouter-api's own.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    /**
     * volatile so the double-checked lookup never sees a half-built instance.
     */
    private static volatile RouterHelper instance;

    public static RouterHelper getInstance() {
        if (instance == null) {
            synchronized (RouterHelper.class) {
                if (instance == null) {
                    instance = new RouterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the route tables into ARouter before ARouter.init, the way the arouter-auto-register
     * plugin's code in LogisticsCenter.loadRouterMap does; a table not in the build is skipped.
     */
    public static void registerRoutes() {
        try {
            // Looked up by name, so a change to this method's name or signature ends in the log
            // with no routes loaded.
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // The tables load in the order listed. An exception from any one ends the loop, so the
            // tables after it are not loaded.
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (Exception e) {
            LogUtils.error("路由表加载失败！", e);
        }
    }

    /**
     * A path that is no route ("/group/name"), as an activity class name from the home menu, goes to
     * the router under the default group, so the navigation comes back lost to the caller's fallback.
     */
    public Postcard build(String path) {
        // Example: "MainActivity" is built under group "activity". A null path falls through to
        // the plain build.
        if (path != null && !path.startsWith("/")) {
            return ARouter.getInstance().build(path, "activity");
        }
        return ARouter.getInstance().build(path);
    }

    public void navigate(String path) {
        build(path).navigation();
    }

    public void navigate(String path, Bundle bundle) {
        build(path).with(bundle).navigation();
    }

    public void navigate(Context context, String path) {
        build(path).navigation(context);
    }

    public void navigate(Context context, String path, Bundle bundle) {
        build(path).with(bundle).navigation(context);
    }

    /**
     * These aliases and those below all lead to the navigate overloads above.
     */
    public void navigateWithBundle(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void navigateWithExtras(String path, Bundle bundle) {
        navigate(path, bundle);
    }

    public void navigateWithExtras(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void startPage(Context context, String path) {
        navigate(context, path);
    }

    public void startPageWithExtras(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    public void startActivitySimple(Context context, String path, Bundle bundle) {
        navigate(context, path, bundle);
    }

    /**
     * Opens the page, then finishes the one it was opened from.
     */
    public void navigateFrom(Activity activity, String path) {
        // The new page starts before this one finishes.
        build(path).navigation(activity);
        activity.finish();
    }

    public void navigateForResult(Activity activity, String path, Bundle bundle, int requestCode) {
        // requestCode comes back in the activity's onActivityResult.
        build(path).with(bundle).navigation(activity, requestCode);
    }

    public Object navigation(String path, Bundle bundle) {
        // The navigation result is returned, with the bundle as arguments when it is a fragment.
        return withArguments(build(path).with(bundle).navigation(), bundle);
    }

    public Object navigation(Context context, String path, Bundle bundle) {
        return withArguments(build(path).with(bundle).navigation(context), bundle);
    }

    public Fragment getFragment(String path) {
        // A null result stays null; a target that is not an AndroidX Fragment fails the cast.
        return (Fragment) build(path).navigation();
    }

    /**
     * 页面不存在
     */
    public void navigateFailed() {
        navigate("/activity/PageUnFindActivity");
    }

    /**
     * 功能暂未实现
     */
    public void navigateUnsupported() {
        navigate("/activity/UnrealizedActivity");
    }

    /**
     * ARouter hands the extras only to platform and support-library fragments; an AndroidX
     * fragment gets them here.
     */
    private static Object withArguments(Object target, Bundle bundle) {
        // Arguments already set are kept, and the bundle is used only when there are none.
        if (target instanceof Fragment && ((Fragment) target).getArguments() == null) {
            ((Fragment) target).setArguments(bundle);
        }
        return target;
    }
}
