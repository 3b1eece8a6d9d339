/*
 * Each test saves a user record as JSON through NetworkUtils, opens a screen through that screen's
 * own starter, and then checks what the screen shows: list rows, a button's visibility, the URL
 * its WebView loaded, or a list that still has a row after the backend table is emptied. Every
 * check saves the user before it opens the screen it inspects. The open helper turns the intent
 * each starter records into a fully set-up activity. The host activity and the backend are shared
 * by all the checks inside one test.
 */
package com.veldafen.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.PatrolDistanceRecordListActivity;
import com.veldafen.guardcloud.PolicyWebViewActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.SendSmsOnlineUserList;
import com.veldafen.guardcloud.ee110.WantIllegalTrafficBehaveCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** What the older screens show from the stored user's groups and flags, the policy page, and a kept list answer. */
@RunWith(RobolectricTestRunner.class)
public class UserChecksJobsTest {

    /**
     * A field initializer, so JUnit 4 calls BackendServer.start() again for each test method,
     * because it builds a fresh instance of the class per test.
     */
    private final BackendServer backend = BackendServer.start();
    /**
     * The bare activity is only the Context handed to the screens' starters, so their
     * startActivity calls are recorded where open can read them.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs the starter, takes the next intent recorded on the application's shadow, and builds the
     * activity from that intent through create, start and resume. The screen therefore sees the
     * extras its own starter wrote.
     */
    private static <T extends Activity> T open(Class<T> type, Runnable starter) {
        starter.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Gson fills only the fields named in the JSON, so each test writes just the groups or flags
     * it needs.
     */
    private static void saveUser(String json) {
        NetworkUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(json, AttachUserResult.class));
    }

    /**
     * Counts data rows only. Once headers or footers are added, the adapter's count includes them.
     * For example, 5 items with one header and one footer give 7 - 1 - 1 = 5.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so that work posted to
     * the main thread can run. The condition is tested before the first idle, and an
     * AssertionError ends the wait on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void illegalParkingIsListedOnlyForAnApproved110Group() {
        // With group status 0 the screen lists one row; after status 1 is saved below, it lists
        // two.
        saveUser("{\"userGroups\":[{\"code\":\"UG_110\",\"status\":0}]}");
        WantIllegalTrafficBehaveCollectActivity pending = open(WantIllegalTrafficBehaveCollectActivity.class,
                () -> WantIllegalTrafficBehaveCollectActivity.createIntent(host, false));
        assertEquals(1, rows(pending.findViewById(R.id.xlistview)));

        saveUser("{\"userGroups\":[{\"code\":\"UG_110\",\"status\":1}]}");
        WantIllegalTrafficBehaveCollectActivity approved = open(WantIllegalTrafficBehaveCollectActivity.class,
                () -> WantIllegalTrafficBehaveCollectActivity.createIntent(host, true));
        ListView list = approved.findViewById(R.id.xlistview);
        assertEquals(2, rows(list));
        // Asking for position getHeaderViewsCount skips the headers and gives the first data row.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(approved.getString(R.string.ee110_collect_guard), ((TextView) first.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void onlineUsersOfferPublishingOnlyToATaskPublisher() {
        String users = "[{\"user_id\":\"7\",\"real_name\":\"Wu\",\"telephone\":\"13511110000\"}]";
        // The same users and arguments are used both times, so only the saved fsrw flag differs
        // between the two screens.
        saveUser("{\"fsrw\":false}");
        SendSmsOnlineUserList plain = open(SendSmsOnlineUserList.class, () -> SendSmsOnlineUserList.start(host, users, "Lead", 1));
        assertEquals(View.GONE, plain.findViewById(R.id.publish_btn).getVisibility());

        saveUser("{\"fsrw\":true}");
        SendSmsOnlineUserList publisher = open(SendSmsOnlineUserList.class, () -> SendSmsOnlineUserList.start(host, users, "Lead", 1));
        assertEquals(View.VISIBLE, publisher.findViewById(R.id.publish_btn).getVisibility());
    }

    @Test
    public void policyPageLoadsThePageOfItsVersion() {
        PolicyWebViewActivity page = open(PolicyWebViewActivity.class, () -> PolicyWebViewActivity.start(host, "v1", false, false, 0));
        WebView web = page.findViewById(R.id.webView);
        // The expected URL is ApiConfig.API_URL followed by policy?version= and the version passed
        // to start.
        assertEquals(ApiConfig.API_URL + "policy?version=v1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void patrolMileagesShowTheKeptAnswerFirst() throws Exception {
        // The first open waits until the one inserted row is listed.
        backend.store.insert("old_patrol_mileages", Map.of("subject", "早巡", "mileage", 1200, "create_time", "1700000000000"));
        PatrolDistanceRecordListActivity first = open(PatrolDistanceRecordListActivity.class, () -> PatrolDistanceRecordListActivity.launch(host));
        waitFor(() -> rows(first.findViewById(R.id.xlistview)) == 1);

        // The table is emptied before the second open, and the test still expects one row on the
        // new screen.
        backend.store.list("old_patrol_mileages").clear();
        PatrolDistanceRecordListActivity again = open(PatrolDistanceRecordListActivity.class, () -> PatrolDistanceRecordListActivity.launch(host));
        waitFor(() -> rows(again.findViewById(R.id.xlistview)) == 1);
    }
}
