/*
 * Robolectric tests for the traffic collection and UAV screens. Each test starts its own stub
 * backend, loads the API configuration and signs in by storing a session token and giving the same
 * token to LocationHelper. Where possible, a screen is opened with the exact Intent its real
 * static start method produced from a caller activity, so the extras match what callers send.
 * Results are checked in the backend store and in the latest toast.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.OldScreens.type;
import static com.veldafen.guardcloud.OldScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.guardcloud.jm.traffic.CollectTrafficInfoDetailActivity;
import com.veldafen.guardcloud.jm.traffic.CollectTrafficListActivity;
import com.veldafen.ui.CollectInputItem;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.jm.traffic.HiddenDangerRectificationActivity;
import com.veldafen.guardcloud.uav.UAVJoinVolunteerActivity;
import com.veldafen.logic.LocationHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** Traffic collection and UAV screens, opened as the screens before them open them. */
@RunWith(RobolectricTestRunner.class)
public class TrafficAndUavScreensTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        // A backend is started for every test; collections that tests count are cleaned up where
        // they could affect another test.
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The API configuration is loaded before any screen builds a request.
        ApiConfig.getInstance(app).load(true);
        // The session row and the LocationHelper token must match. The volunteer test also finds
        // the account by this username.
        server.store.insert("old_sessions", Map.of("token", "token-traffic", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-traffic");
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so views exist and load
     * calls have started when it returns.
     */
    private Activity open(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void hiddenDangerRectificationPostsTheFormForItsCollection() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the intent from the collection id 42. The caller's shadow hands that intent
        // back, so the screen gets the real extras.
        HiddenDangerRectificationActivity.start(caller, 42);
        final Activity screen = open(HiddenDangerRectificationActivity.class, shadowOf(caller).getNextStartedActivity());
        type(screen, R.id.et_responsible_unit, "Road Works Office");
        type(screen, R.id.et_result, "guardrail repaired");
        type(screen, R.id.et_remark, "checked twice");
        click(screen, R.id.tv_rectification);
        waitFor(screen::isFinishing);
        // Looked up as the string "42": the stored form holds the collection id as text, although
        // the start call took an int.
        Map<String, Object> stored = server.store.find("old_hidden_danger_rectifications", "collectionId", "42");
        assertEquals("Road Works Office", stored.get("responsibleUnit"));
        assertEquals("guardrail repaired", stored.get("result"));
        assertEquals("整改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenDangerRectificationWithoutAResultShowsItsMessage() {
        // Built by hand with the extra key collectId, which is the key the start method uses.
        Activity screen = open(HiddenDangerRectificationActivity.class,
                new Intent(app, HiddenDangerRectificationActivity.class).putExtra("collectId", 7));
        type(screen, R.id.et_responsible_unit, "Road Works Office");
        // With no result typed, validation stops before any request. That is why the toast is
        // checked at once, without waitFor.
        click(screen, R.id.tv_rectification);
        assertEquals("请输入整治结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningAsUavVolunteerMarksTheAccount() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UAVJoinVolunteerActivity.start(caller, false, 9);
        final Activity screen = open(UAVJoinVolunteerActivity.class, shadowOf(caller).getNextStartedActivity());
        click(screen, R.id.positive_btn);
        waitFor(screen::isFinishing);
        // Joining sets isVolunteer to 1 on the old_users row for the signed-in username.
        assertEquals(1, server.store.find("old_users", "username", "oldguard").get("isVolunteer"));
        assertEquals(app.getString(R.string.uav_volunteer_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trafficCollectionsListAndOpenTheirDetail() throws Exception {
        // insert returns the stored record with the id the store assigned, held as a String and
        // parsed below.
        Map<String, Object> stored = server.store.insert("old_traffic_collections",
                Map.of("name", "Bend on Ring Road", "status", 0, "createdTime", 1700000000000L, "address", "Ring Road km 3"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CollectTrafficListActivity.start(caller);
        final Activity list = open(CollectTrafficListActivity.class, shadowOf(caller).getNextStartedActivity());
        final ListView listView = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(listView.getAdapter()) == 1);
        android.view.View row = OldScreens.row(listView, 0);
        assertEquals("Bend on Ring Road", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A status of 0 is shown as the unrectified label 未整改.
        assertEquals("未整改", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        row.findViewById(R.id.layout_item).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // The detail intent carries the stored id as the int extra collect_id.
        assertEquals(Integer.parseInt((String) stored.get("id")), detailIntent.getIntExtra("collect_id", 0));
        final Activity detail = open(CollectTrafficInfoDetailActivity.class, detailIntent);
        // The detail loads its record asynchronously, so the name is awaited before anything else
        // is read.
        waitFor(() -> "Bend on Ring Road".equals(((CollectInputItem) detail.findViewById(R.id.collect_name)).getValueText()));
    }

    @Test
    public void hiddenDangerDetailShowsItsLevel() throws Exception {
        // A level of 1 must render as 省级 in the level item.
        Map<String, Object> stored = server.store.insert("old_traffic_collections", Map.of("name", "Steep slope",
                "type", 5, "hiddenType", 3, "level", 1, "status", 0, "address", "Hill Road km 2"));
        try {
            final Activity detail = open(CollectTrafficInfoDetailActivity.class, new Intent(app, CollectTrafficInfoDetailActivity.class)
                    .putExtra("collect_id", Integer.parseInt((String) stored.get("id"))));
            waitFor(() -> "Steep slope".equals(((CollectInputItem) detail.findViewById(R.id.collect_name)).getValueText()));
            assertEquals("省级", ((CollectInputItem) detail.findViewById(R.id.collect_level)).getValueText());
        } finally {
            // The record is removed even when an assertion fails, so a collection that outlives
            // this test still holds only the list test's row.
            server.store.list("old_traffic_collections").remove(stored);
        }
    }
}
