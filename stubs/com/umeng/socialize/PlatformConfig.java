// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(java.lang.String a0, java.lang.String a1) { }

    public static void setSinaWeibo(java.lang.String a0, java.lang.String a1, java.lang.String a2) { }

    public static void setWeixin(java.lang.String a0, java.lang.String a1) { }
}
