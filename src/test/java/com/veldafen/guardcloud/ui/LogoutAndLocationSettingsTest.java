/*
 * Checks two screens that end by starting another activity: the logout page's confirm button
 * opening login and finishing itself, and the POI search screen sending the user to the system
 * settings page for this app after background location is refused. Each test first runs
 * ScreenTestSupport.start, so the stub backend is up and a signed-in token is stored before any
 * screen is built.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The page after closing the account, and the way to the app's settings when location is refused (OpenSettingsListener). */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndLocationSettingsTest {

    @Before
    public void setUp() {
        ScreenTestSupport.start();
    }

    @Test
    public void logoutSuccessLeadsToTheLoginPage() {
        LogoutSuccessActivity activity = Routes.open(LogoutSuccessActivity.class, null);
        activity.getViewBinding().btnSure.performClick();
        started(LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void poiSearchOffersTheAppSettingsWhenLocationIsRefusedForGood() {
        MapPoiSearchActivity activity = ScreenTestSupport.open(MapPoiSearchActivity.class, null);
        // The screen asks for its permissions as it starts, and the shadow keeps that last
        // request, so the test can answer it with the same request code and permission array.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission is granted except ACCESS_BACKGROUND_LOCATION; for a request
        // of fine, coarse and background location the results are granted, granted, denied.
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the work the permission result posted, so the dialog exists before
        // FormScreens.confirm taps it.
        ShadowLooper.idleMainLooper();
        FormScreens.confirm();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data must be "package:" plus this app's package name, so the settings page opens on
        // this app rather than on a list of apps.
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
    }
}
