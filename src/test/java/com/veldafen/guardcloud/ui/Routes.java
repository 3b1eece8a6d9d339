package com.veldafen.guardcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import router.RouterHelper;

/** Opens a screen as the app does: through its ARouter path ("/activity/" + class name, as its @Route says). */
final class Routes {

    private Routes() {
    }

    static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        // A null extras becomes an empty Bundle, so navigate always gets one.
        RouterHelper.getInstance().navigate(app, "/activity/" + screen.getSimpleName(), extras == null ? new Bundle() : extras);
        // the router runs its interceptors off the main thread, then starts the screen on it
        ScreenTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once if the path resolved to a class other than the one asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs what the screen posted while it was set up, such as its first loads.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
