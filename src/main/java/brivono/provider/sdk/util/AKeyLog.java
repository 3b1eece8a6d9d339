package brivono.provider.sdk.util;

import android.util.Log;

/**
 * SDK log: the tag is the simple class name of the object that logs.
 */
public class AKeyLog {

    private static String tag(Object who) {
        // A Class passed from static code gives its own name; any other object its class's name.
        // null throws.
        return who instanceof Class ? ((Class<?>) who).getSimpleName() : who.getClass().getSimpleName();
    }

    public static void i(Object who, String msg) {
        Log.i(tag(who), msg);
    }

    public static void e(Object who, String msg) {
        Log.e(tag(who), msg);
    }

    public static void e(Object who, String msg, Throwable tr) {
        Log.e(tag(who), msg, tr);
    }
}
