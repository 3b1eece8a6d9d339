/*
 * Test helpers that bring up the stub backend, run the app's androidx.startup initializers, sign a
 * seed user in, and open screens by class name the way the home menu does. start builds on
 * startSignedOut and then writes one token into both the backend's tokens collection and
 * SharedPrefsUtils. Requests from the app then carry a token the backend maps to the seed user.
 * waitFor is the polling loop that mainPage, nextScreen and the tests rely on. It idles the main
 * looper and sleeps between checks, so both background requests and posted UI work get to finish.
 */
package com.veldafen.guardcloud.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.veldafen.guardcloud.utils.SharedPrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;
import stub.backend.NewAppRoutes;

/** Opens the screens the way the home menu does for a path the router lacks: by class name, after login. */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Starts the stand-in and the app's start-up, and signs the seed account in (a token the stand-in knows). */
    static BackendServer start() {
        BackendServer server = startSignedOut();
        // The seed user must already be in the store; the session row below links the new token to
        // its id.
        Map<String, Object> user = server.store.find("users", "phone", NewAppRoutes.SEED_PHONE);
        // A random UUID with its dashes removed, 32 hex characters, so every test signs in with a
        // fresh token.
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("userId", user.get("id"));
        server.store.insert("tokens", session);
        // Stored under the key the app reads its token from; this runs after startSignedOut has
        // run the app's initializers.
        SharedPrefsUtils.getInstance().putString("PREF_KEY_TOKEN", token);
        return server;
    }

    /** Starts the stand-in and the app's start-up as Android does: the manifest's providers first (androidx.startup's runs StarUp). */
    static BackendServer startSignedOut() {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so screens that check these on start do not stop at a request;
        // background location is left out, so it can still be requested and refused.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creating InitializationProvider under this authority runs the app's startup
        // initializers, as Android does before any activity starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.veldafen.guardcloud.androidx-startup");
        return server;
    }

    /** The main screen as login opens it, once its pager has built the page of the given type (its host is the page's activity). */
    static <T extends Fragment> T mainPage(Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One-element array, because the lambda cannot assign a local; it holds the matching page
        // once found.
        Object[] page = new Object[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) page[0] = f;
            return page[0] != null;
        });
        return type.cast(page[0]);
    }

    /** The next screen started (the main screen also asks for its permissions through an intent without a component). */
    static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started;
            // Drains every intent started so far and keeps the last with a component; intents
            // without one, such as the permission request, are skipped.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The home menu's fallback: a menu path that names an activity class opens it with setClassName. */
    static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        if (extras != null) intent.putExtras(extras);
        // setup takes the activity through create, start, resume and visible; idling the looper
        // then runs work posted during those steps.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        // At most 200 rounds with a 25 ms sleep, about 5 seconds plus looper time, before the
        // assertion fails; a condition already true returns at once.
        for (int i = 0; i < 200 && !met; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on polling.
                Thread.currentThread().interrupt();
            }
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }
}
