/*
 * Shared helpers for the older screens' tests: a per-instance backend, a signed-in host activity,
 * opening a screen from the intent the app itself sends, answering dialogs, and polling background
 * work. signIn must run before open, so the token is already in LocationHelper when a screen
 * builds its requests. waitFor drives the main looper, which is where background results are
 * posted back to the opened activities.
 */
package com.veldafen.guardcloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.veldafen.logic.LocationHelper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** What the tests of the older screens share: the backend stand-in, opening a screen as the app does, waiting for background work. */
public final class SignedInScreens {

    private SignedInScreens() {
    }

    public static BackendServer backend() {
        // Each call starts a backend, and callers keep one per test instance.
        return BackendServer.start();
    }

    /** Grants storage, location and camera, signs "oldguard" in under the token, and answers a plain activity to start screens from. */
    static Activity signIn(BackendServer backend, String token) {
        // Granted up front so that screens that need storage, location or camera meet no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The session row ties the token to oldguard, and setToken makes the app send that token.
        backend.store.insert("old_sessions", Map.of("token", token, "username", "oldguard"));
        LocationHelper.getInstance(host).setToken(token);
        return host;
    }

    /** Runs the app's own start call, then creates the activity from the intent it sent. */
    public static <T extends Activity> T open(Class<T> type, Runnable starter) {
        starter.run();
        // The intent is taken from the application's queue of started activities, so the starter
        // must start exactly one activity for this to be the screen wanted.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the button of the shown dialog that reads the given text. */
    static void clickDialogButton(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The first view showing the text is clicked; if none matches, get(0) throws.
        found.get(0).performClick();
    }

    /** Lets the main looper and the background loads run until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs posted callbacks, so results that background threads
            // post back reach the screen before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms pause gives background threads time to run between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait quietly, leaving the caller's next assertion to
                // decide the outcome.
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
