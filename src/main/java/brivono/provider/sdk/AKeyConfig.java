/*
 * Holds process-wide SDK switches as public static fields with static getters and setters, so a
 * change made anywhere is seen by every later read. useCache starts true, encryptComm and hodeComm
 * start false, and defaultPin stays null until it is set. The nested BLECfg class keeps the
 * Bluetooth connection switches the same way: automatic connect is on and automatic disconnect is
 * off by default.
 */
package brivono.provider.sdk;

public class AKeyConfig {
    public static boolean useCache = true;
    public static boolean encryptComm;
    public static boolean hodeComm;
    public static String defaultPin;

    public static String getDefaultPin() {
        return defaultPin;
    }

    public static boolean isEncryptComm() {
        return encryptComm;
    }

    public static boolean isHodeComm() {
        return hodeComm;
    }

    public static boolean isUseCache() {
        return useCache;
    }

    public static void setDebugAPI() {
    }

    public static void setDefaultPin(String defaultPin) {
        AKeyConfig.defaultPin = defaultPin;
    }

    public static void setEncryptComm(boolean encryptComm) {
        AKeyConfig.encryptComm = encryptComm;
    }

    public static void setHodeComm(boolean hodeComm) {
        AKeyConfig.hodeComm = hodeComm;
    }

    public static void setUseCache(boolean useCache) {
        AKeyConfig.useCache = useCache;
    }

    /**
     * The Bluetooth switches are static like the outer ones, so one setter call changes them for
     * the whole process.
     */
    public final static class BLECfg {
        public static boolean autoConnect = true;
        public static boolean autoDisconnect = false;

        public static boolean isAutoConnect() {
            return autoConnect;
        }

        public static boolean isAutoDisconnect() {
            return autoDisconnect;
        }

        public static void setIsAutoConnect(boolean autoConnect) {
            BLECfg.autoConnect = autoConnect;
        }

        public static void setIsAutoDisconnect(boolean autoDisconnect) {
            BLECfg.autoDisconnect = autoDisconnect;
        }
    }
}
