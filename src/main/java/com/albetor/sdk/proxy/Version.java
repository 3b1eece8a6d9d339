/*
 * Reports the SDK version as a fixed string constant.
 */
package com.albetor.sdk.proxy;

public class Version {
    public static String sdkVersion() {
        return "6.2.3.333.1";
    }
}
