/*
 * Drives the older sign-in screen, the older main screen and the guard service under Robolectric
 * against a local backend whose store each test seeds or reads. A fresh server and the application
 * context come from setUp, which also grants the permissions and records the privacy agreement in
 * LocationHelper that every screen here expects. The screen tests sign in the seed account through
 * ServerApi, open MainActivity the way the home menu would, then drive it by clicks, scanner
 * results and intents. The service tests start GuardService with action intents and check what
 * reaches the store or the notification manager.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.data.ServerApi;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older login, the older main screen as the current app's home menu opens it, and the guard service. */
@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {

    /**
     * Application context shared by the screen, the service and the LocationHelper and ServerApi
     * singletons, so a sign-in done in a test is seen by each of them.
     */
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        // Started anew before each test, so rows inserted by one test are not seen by the next.
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens' runtime permission checks pass instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The user took the privacy policy on the first start (ShowWelcomePicture).
        LocationHelper.getInstance(app).setAgreed(true);
    }

    @Test
    public void olderLoginWithTheSeedAccountOpensTheOlderMainScreen() {
        // setup() runs the activity through create, start and resume so its views exist and take
        // clicks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("oldguard");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("guard2024");
        login.findViewById(R.id.enter_btn).performClick();

        // The sign-in runs off the main thread, so the test polls until the next activity has been
        // started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in leaves the user and a token in LocationHelper; the wrong-password
        // test checks that the token stays null.
        assertEquals("oldguard", LocationHelper.getInstance(app).getUser().getUsername());
        assertNotNull(LocationHelper.getInstance(app).getToken());
    }

    @Test
    public void olderLoginWithAWrongPasswordStaysAndSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("oldguard");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("guard2025");
        login.findViewById(R.id.enter_btn).performClick();

        // Waits for the exact toast text the screen shows on rejected credentials; no activity
        // start or token must follow it.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LocationHelper.getInstance(app).getToken());
    }

    @Test
    public void olderLoginTapInTheNameBesideTheClearIconKeepsTheName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.user_name);
        name.setText("oldguard");
        // Runs pending layout work so the field has a size and its right-hand drawable has bounds
        // before coordinates are taken.
        ShadowLooper.idleMainLooper();

        // The field sits inside the screen's padding; the tap lands in its text, left of the icon.
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // Index 2 of getCompoundDrawables is the right drawable, the clear icon; its width sets
        // where the icon begins.
        int iconWidth = name.getCompoundDrawables()[2].getBounds().width();
        // Example: field at x 16 and 300 wide with a 24-pixel icon gives x = 16 + 300 - 24 - 4 =
        // 288, four pixels inside the text, left of the icon; y is the vertical middle.
        float x = at[0] + name.getWidth() - iconWidth - 4, y = at[1] + name.getHeight() / 2f;
        View window = login.getWindow().getDecorView();
        // Sent through the decor view with window coordinates, so the field's own touch handling
        // sees a real down and up at one point rather than a performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals("oldguard", name.getText().toString());
    }

    @Test
    public void homeMenuOpensTheOlderMainScreenWithTheStandInsCounts() {
        // Two task rows, so the count view must settle on 2.
        server.store.insert("old_exec_tasks", Map.of("subject", "night patrol"));
        server.store.insert("old_exec_tasks", Map.of("subject", "gate check"));

        MainActivity main = openFromHomeMenu();

        TextView execCount = main.findViewById(R.id.wait_exec_task_count);
        // The counts load in the background; waiting on the text avoids reading the view before
        // the load lands.
        waitFor(() -> "2".contentEquals(execCount.getText()));
        assertEquals("Old Guard", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Siming Station", ((TextView) main.findViewById(R.id.tv_policeoffice)).getText().toString());
    }

    @Test
    public void olderMainScreenOpensTheFpmLoginWithTheUsersCard() {
        MainActivity main = openFromHomeMenu();

        main.findViewById(R.id.villageInCity).performClick();

        // The click starts the next activity at once, so no waiting is needed here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.taltatec.fpm.ui.TaltaTecLoginActivity", next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("mobile_phone"));
        // Resolving the intent proves the target class is declared and can be launched, not only
        // named.
        assertNotNull(app.getPackageManager().resolveActivity(next, 0));
    }

    @Test
    public void scannedAddressGetsTheCheckersCardOnlyOnTheAppsServer() {
        MainActivity main = openFromHomeMenu();
        String server = System.getProperty(BackendServer.BASE_URL_PROPERTY);

        // An address off the app's server opens nothing and shows only the invalid-address toast.
        assertNull(scan(main, "https://shop.example.org/item?id=7"));
        assertEquals("无效网址", ShadowToast.getTextOfLatestToast());
        String opened = scan(main, server + "check/site?id=7");
        // The opened address keeps the scanned one and appends the signed-in user's name and card
        // number; the assertion message prints the address on failure.
        assertTrue(opened, opened.startsWith(server + "check/site?id=7&checkorName=oldguard&checkorIdCard="));
    }

    /** Opens the scanner from the screen, hands the scanned text back to it and gives the address the web screen opens with. */
    private static String scan(MainActivity main, String text) {
        // openScanner starts the scanner activity; its intent is then answered as though a code
        // had been read.
        main.openScanner();
        Intent scanner = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null means the screen rejected the scanned text and started no web screen.
        return next == null ? null : next.getStringExtra("url");
    }

    @Test
    public void guardServiceRecordsATaskPatrolAndSendsItsPoints() {
        // Signs in so the points the service sends carry the seed account's user name.
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.48);
        fix.setLongitude(118.09);
        fix.setTime(System.currentTimeMillis());
        // Sets the GPS last known fix the service will read for the patrol point.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ServiceController<GuardService> service = Robolectric.buildService(GuardService.class).create();

        // The recording start intent must come first so the point sent afterwards carries task id
        // 77 and its categories.
        service.withIntent(new Intent("record_location_start").putExtra("tid", 77)
                .putExtra("category", "patrol").putExtra("subCategory", "peace-patrol")).startCommand(0, 1);
        service.withIntent(new Intent("start_location_action")).startCommand(0, 2);

        // The point reaches the store asynchronously; the store keeps the task id as the string
        // "77".
        waitFor(() -> server.store.find("old_patrol_locations", "tid", "77") != null);
        Map<String, Object> point = server.store.find("old_patrol_locations", "tid", "77");
        assertEquals("24.48", point.get("lat"));
        assertEquals("oldguard", point.get("username"));
        // LocationHelper keeps the latitude as a float, hence the tolerance.
        assertEquals(24.48f, LocationHelper.getInstance(app).getLatitude(), 0.001f);
    }

    @Test
    public void taskStatusPushIsNotifiedOnlyWithSomeoneSignedIn() {
        ServiceController<GuardService> service = Robolectric.buildService(GuardService.class).create();
        String status = "{\"type\":\"tm-task-status-changed\",\"newStatus\":\"waiting\",\"category\":\"general-public\","
                + "\"subCategory\":\"clue-report\",\"tid\":\"5\"}";
        // Sent while nobody is signed in, so no notification may appear for it.
        service.withIntent(new Intent("notify_push_message").putExtra("json", status)).startCommand(0, 1);
        // a plain text message after it is always shown: once it is, the status message was handled and skipped
        service.withIntent(new Intent("notify_push_message").putExtra("json", "{\"text\":\"Gate closes at 22:00\"}")).startCommand(0, 2);
        // Exactly one notification, the plain text, proves the status push was dropped rather than
        // still pending.
        waitFor(() -> texts().size() == 1);
        assertEquals(List.of("Gate closes at 22:00"), texts());

        // After sign-in the same status push must add a second notification whose text is the new
        // clue task string.
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        service.withIntent(new Intent("notify_push_message").putExtra("json", status)).startCommand(0, 3);
        waitFor(() -> texts().size() == 2);
        assertTrue(texts().contains(app.getString(R.string.new_clue_collection_task)));
    }

    /**
     * Collects the text extra of every notification posted so far; a notification without one
     * shows up as "null".
     */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            texts.add(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    /** The seed account signed in, then the home menu's fallback: the stand-in's menu item names the older main screen by class, opened with setClassName. */
    private MainActivity openFromHomeMenu() {
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        String path = null;
        for (Map<String, Object> item : server.store.list("menus")) {
            if (MainActivity.class.getName().equals(item.get("androidPath"))) {
                path = (String) item.get("androidPath");
            }
        }
        assertNotNull("the home menu lists the older main screen", path);
        Intent intent = new Intent().setClassName(app, path);
        // Built from the intent so the activity sees the same extras and component the menu would
        // hand it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work the screen posted during setup so its first loads have begun before the caller
        // reads views.
        ShadowLooper.idleMainLooper();
        return main;
    }
}
