// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

public class Config {
    /** Whether a missing platform app sends the user to the app store. */
    public static boolean isJumptoAppStore;
}
