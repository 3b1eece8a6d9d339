// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.commonsdk;

public class UMConfigure {

    public static int DEVICE_TYPE_PHONE;

    public static void init(android.content.Context a0, java.lang.String a1, java.lang.String a2, int a3, java.lang.String a4) { }
}
