/*
 * Picks the platform random source: when the Android SDK level is 34 or higher, or cannot be read,
 * defaultPlatformRandom returns a PlatformThreadLocalRandom; otherwise it defers to the inherited
 * implementation. SdkVersion reads the level once, when that nested class is first initialized.
 */
package app.compat.random;

import kotlin.random.Random;

import kotlin.internal.jdk7.JDK7PlatformImplementations;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class SdkAwareRandom extends JDK7PlatformImplementations {

    // An unknown SDK version counts as new enough.
    private final boolean isSdkAtLeast(int sdkVersion) {
        Integer sdkInt = SdkVersion.SDK_INT;
        return sdkInt == null || sdkInt.intValue() >= sdkVersion;
    }

    @Override
    public Random defaultPlatformRandom() {
        // For example, a level of 33 falls through to super, while 34, or a JVM without
        // android.os.Build where SDK_INT is null, takes the thread-local source.
        return this.isSdkAtLeast(34) ? new PlatformThreadLocalRandom() : super.defaultPlatformRandom();
    }

    public static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer SDK_INT;

        // Read reflectively; null when unavailable or not positive.
        static {
            Integer sdkInt = null;
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    sdkInt = (Integer)obj;
                }
            } catch (Throwable ignored) {
                sdkInt = null;
            }

            if (sdkInt == null || sdkInt <= 0) {
                sdkInt = null;
            }

            SDK_INT = sdkInt;
        }
    }

}
