package com.veldafen;

import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.report.ReportFactory;

/**
 * Test helper: the app makes these singletons once per process, from the first Application it is
 * given, and keeps that Application's preferences, content resolver and the screen last registered.
 * Under Robolectric every test has its own Application, so a test that relies on them (the signed-in
 * token, the screen that hears an upload) drops them first and they are made again from its own.
 */
public final class AppSingletons {

    private AppSingletons() {
    }

    public static void reset() {
        for (Class<?> type : new Class<?>[]{RequestManager.class, ReportFactory.class, ReportDatabase.class}) {
            try {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
