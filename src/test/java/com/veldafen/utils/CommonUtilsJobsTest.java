/*
 * Checks what older screens get from shared helpers: a list sized to its rows, a status badge, the
 * forgotten-gesture path, the exam page's session cookie and GuardService's server-clock resync. A
 * BackendServer starts with each test instance. Each test starts a screen from a plain host
 * activity, takes the next intent started on the Robolectric application, and builds the target
 * activity from it. waitFor polls for up to ten seconds and runs queued main-looper work between
 * polls, because answers from the server arrive on background threads.
 */
package com.veldafen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.data.ServerApi;
import com.veldafen.guardcloud.DeliveryTaskPersonActivity;
import com.veldafen.guardcloud.GestureLockActivity;
import com.veldafen.guardcloud.LoginActivity;
import com.veldafen.guardcloud.PublishTaskListActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.TrainExamActivity;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** What the older screens get from CommonUtils: lists at full height, status badges, the login, the web session, the server's clock. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsJobsTest {

    private final BackendServer backend = BackendServer.start();
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void setUp() {
        // Storage and location permissions are granted before any screen starts, so screens that
        // check them while starting find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * starter must start exactly the target screen; an empty starter works when the intent was
     * already started before the call. The next started intent is taken off the queue and the
     * activity is built and set up from it.
     */
    private static <T extends Activity> T open(Class<T> type, Runnable starter) {
        starter.run();
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round asserts the deadline has not passed, idles the main looper, then sleeps 20 ms
        // so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static int rowHeight(ListView list, int position) {
        // The position is shifted by the header count, so position 0 is the first data row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        // measure(0, 0) passes UNSPECIFIED specs, so the row takes its own natural height.
        row.measure(0, 0);
        return row.getMeasuredHeight();
    }

    @Test
    public void deliveryAddressListIsAsHighAsAllItsRows() {
        DeliveryTaskPersonActivity.startForResult(host, "{\"markers\":[{\"address\":\"Dock A\"},{\"address\":\"Dock B\"},{\"address\":\"Dock C\"}]}", 5, 2);
        DeliveryTaskPersonActivity screen = open(DeliveryTaskPersonActivity.class, () -> { });

        ListView addresses = screen.findViewById(R.id.address_list);
        int rows = rowHeight(addresses, 0) + rowHeight(addresses, 1) + rowHeight(addresses, 2);
        assertTrue(rows > 0);
        // The list's height must equal its three rows plus the two dividers between them; for
        // example, rows of 50 px and 1 px dividers give 152.
        assertEquals(rows + 2 * addresses.getDividerHeight(), addresses.getLayoutParams().height);
    }

    @Test
    public void publishedTaskShowsItsStatusBadge() throws Exception {
        backend.store.insert("old_published_tasks", Map.of("subject", "码头夜巡", "categoryName", "巡逻", "subCategoryName", "夜巡", "taskStatus", "started"));
        PublishTaskListActivity screen = open(PublishTaskListActivity.class, () -> PublishTaskListActivity.launch(host, true));

        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        // The count must exceed headers plus footers, which means at least one data row has
        // loaded.
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        TextView status = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.exec_status);
        // The badge for the inserted task must show entry 11 of commonutils_status_texts in the
        // blue list color.
        assertEquals(app.getResources().getStringArray(R.array.commonutils_status_texts)[11], status.getText().toString());
        assertEquals(app.getColor(R.color.list_item_blue_color), status.getCurrentTextColor());
    }

    @Test
    public void forgottenGestureGoesToTheLoginWithTheSavedAccount() {
        // A saved gesture pattern makes the lock screen come up as it would for a set lock.
        LocationHelper.getInstance(app).setGesturePattern(app, "0124");
        host.startActivity(new Intent(host, GestureLockActivity.class).putExtra("lock_action", 2));
        GestureLockActivity screen = open(GestureLockActivity.class, () -> { });

        screen.findViewById(R.id.forget).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The lock screen finishes once it starts the login.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void examPageGetsTheLoginSessionAsCookie() {
        // The ServerApi login leaves a token in LocationHelper, and the exam page must set it as
        // the cookie "sid=<token>" for the backend's base URL.
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        open(TrainExamActivity.class, () -> TrainExamActivity.start(host, ApiConfig.URL_KAOTI_EXAM + "?id=52", 52, false));

        String token = LocationHelper.getInstance(app).getToken();
        assertTrue(token != null && !token.isEmpty());
        assertEquals("sid=" + token, CookieManager.getInstance().getCookie(backend.baseUrl()));
    }

    @Test
    public void changedClockTakesTheServerTimeAgain() throws Exception {
        LocationHelper.getInstance(app).setTimeOffset(-3600000L);
        // Only onCreate runs; the test relies on the service hearing the time broadcast after
        // that.
        Robolectric.buildService(GuardService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // The offset starts at -3600000 ms (one hour); after ACTION_TIME_CHANGED, the wait ends
        // once the offset read back from the server is within 60 s of zero.
        waitFor(() -> Math.abs(LocationHelper.getInstance(app).getTimeOffset()) < 60000);
    }
}
