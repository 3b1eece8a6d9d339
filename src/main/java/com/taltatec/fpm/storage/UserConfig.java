package com.taltatec.fpm.storage;

/**
 * Switches of the logged-in user's session: whether test functions show (set from the server's
 * test flag at login), the password change and the card-to-door relations.
 */
public class UserConfig {
    /**
     * Both accessors lock the class, so a value set on one thread is seen by a read on another.
     */
    private static boolean sShowTest;

    public static synchronized void setShowTest(boolean show) {
        sShowTest = show;
    }

    public static synchronized boolean isShowTest() {
        return sShowTest;
    }

    public static boolean isShowUpdatePassword() {
        return true;
    }

    public static boolean isRegCardRelaShow() {
        return true;
    }
}
