/*
 * Keeps one process-wide LinkCodeControl in a static field: overrideBTLinkCode stores it and
 * getLinkCodeControl returns it, null until first set.
 */
package brivono.provider.sdk.io.custom;

import brivono.provider.sdk.io.ISession;

public class CustomUI {

    public static ISession.LinkCodeControl linkCodeControl = null;
    public static void overrideDeviceList() {
    }

    public static void overrideBTLinkCode(ISession.LinkCodeControl c) {
        linkCodeControl = c;
    }

    public static ISession.LinkCodeControl getLinkCodeControl() {
        return linkCodeControl;
    }
}
