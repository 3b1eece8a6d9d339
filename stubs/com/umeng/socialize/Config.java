// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

public class Config {

    public static java.lang.String isJumptoAppStore;
}
