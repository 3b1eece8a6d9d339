/*
 * Holds one registry object per package name in a static map: the first request for a package
 * builds an ImageEngineProvider, and later requests return that same object. getInstance takes the
 * package name from the application context, or from the given context when that is null, and
 * delegates to getInstanceForPackage.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import config.PackageConfig;

import provider.ImageEngineProvider;

public abstract class SharedInstanceRegistry implements PackageConfig {

    public static final Map<String, SharedInstanceRegistry> instances = new HashMap<String, SharedInstanceRegistry>();
    public static final Object lock = new Object();

    public static SharedInstanceRegistry getInstance(Context context) {
        // 优先使用applicationContext，为空时使用传入的context
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // 通过包名获取实例
        return getInstanceForPackage(context, context.getPackageName());
    }

    public static SharedInstanceRegistry getInstanceForPackage(Context context, String pkg) {

        // Lookup and insert run under one lock, so concurrent first calls for a package create a
        // single instance.
        synchronized (lock) {
            SharedInstanceRegistry instance = instances.get(pkg);
            if (instance == null) {
                // 没有取到，则new一个并put到map中缓存
                instance = new ImageEngineProvider(context, pkg);
                instances.put(pkg, instance);
            }
            return instance;
        }
    }
}
