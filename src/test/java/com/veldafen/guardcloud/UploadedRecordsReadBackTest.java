/*
 * Drives the older upload screens through Robolectric and then reads back what they sent, either
 * from the backend server's store or through the screens that list and show it. setUp signs in and
 * then logs in as oldguard, so every request in a test is made as that account. The seeded and
 * checked records are keyed to that account too. Screens are opened with SignedInScreens.open, and
 * anything that waits on a network round trip is polled with waitFor before it is asserted.
 * Screens started by clicks are read from the application's started-activity queue through next().
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.data.ServerApi;
import com.veldafen.guardcloud.ee110.ApplyEE110PermissionActivity;
import com.veldafen.guardcloud.ee110.IllegalParkingActivity;
import com.veldafen.guardcloud.ee110.WantIllegalTrafficBehaveCollectActivity;
import com.veldafen.guardcloud.jm.traffic.CollectTrafficInfoActivity;
import com.veldafen.guardcloud.jm.traffic.CollectTrafficInfoDetailActivity;
import com.veldafen.guardcloud.jm.traffic.CollectTrafficListActivity;
import com.veldafen.ui.CollectInputItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** What the older screens send is kept under ids of its own, and the paths they call are answered. */
@RunWith(RobolectricTestRunner.class)
public class UploadedRecordsReadBackTest {

    /**
     * Built in the field initialiser, so it exists before setUp signs in with it; JUnit makes a
     * new test instance for each test method.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        host = SignedInScreens.signIn(backend, "token-uploaded-records");
        // The old screens' records are matched by user name, so the inserted rows below use
        // "oldguard" to be visible to this login.
        ServerApi.getInstance(host).login("oldguard", "guard2024");
    }

    /**
     * Removes and returns one queued started-activity intent, or null when none is queued, so a
     * polling loop must keep the intent it takes.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void uploadedCaseIsListedAndOpensItsDetail() {
        CaseInputActivity input = open(CaseInputActivity.class, () -> CaseInputActivity.start(host));
        ((EditText) input.findViewById(R.id.et_case_input_title)).setText("Scooter stolen");
        ((EditText) input.findViewById(R.id.et_case_input_detail)).setText("Red scooter taken at the market");
        // Submitting is asynchronous: the title input is stored under "subject", and the wait ends
        // once that record exists.
        input.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "Scooter stolen") != null);

        // The list may also hold other reports, so the uploaded one is found by its title rather
        // than assumed to be row 0.
        CaseInputList list = open(CaseInputList.class, () -> CaseInputList.start(host));
        ListView all = list.getPageView(0).findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(all.getAdapter()) > 0);
        int row = 0;
        while (!"Scooter stolen".equals(((TextView) OldScreens.row(all, row).findViewById(R.id.title)).getText().toString())) row++;
        android.view.View uploaded = OldScreens.row(all, row);
        // The row click is the launching action, so open waits for the detail screen that click
        // starts.
        CaseInputDetailActivity detail = open(CaseInputDetailActivity.class, () -> uploaded.findViewById(R.id.item).performClick());
        // The detail fills its description only after its own request returns, hence the wait.
        waitFor(() -> "Red scooter taken at the market".equals(((TextView) detail.findViewById(R.id.tv_descript)).getText().toString()));
    }

    @Test
    public void reportListShowsTheUsersClues() {
        // Only the collect_type 12 record is expected in the list: the type 7 record for the same
        // user is left out, which the count of 1 below proves.
        backend.store.insert("old_collect_reports", Map.of("collect_type", 12, "user", "oldguard", "save_time", 1736150400000L,
                "attachData", "{\"title\":\"Van on the fire lane\",\"summary\":\"Gate 2\"}"));
        backend.store.insert("old_collect_reports", Map.of("collect_type", 7, "user", "oldguard", "attachData", "{\"title\":\"Loose cable\"}"));
        IllegalReportList list = open(IllegalReportList.class, () -> IllegalReportList.start(host));
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // The adapter's item is the "title" taken from the attachData JSON string, not the whole
        // record.
        assertEquals("Van on the fire lane", rows.getAdapter().getItem(0));
    }

    @Test
    public void footprintsOpenThePageOfTheUsersPatrolPoints() throws Exception {
        backend.store.insert("old_patrol_locations", Map.of("username", "oldguard", "lat", "24.48", "lon", "118.09", "address", "Hubin Road"));
        // MainActivity is built directly with an explicit intent into the app's package, instead
        // of being started through the host.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().setClassName(host, MainActivity.class.getName())).setup().get();
        main.findViewById(R.id.zuiji).performClick();
        Intent[] page = new Intent[1];
        // Other screens may be started by the click as well, so intents are drained until one for
        // ZuijiWebActivity turns up; the one-element array lets the lambda keep it.
        waitFor(() -> {
            Intent started = next();
            if (started != null && started.getComponent() != null && ZuijiWebActivity.class.getName().equals(started.getComponent().getClassName())) page[0] = started;
            return page[0] != null;
        });
        // The page's "url" extra is fetched over a real connection, and the returned HTML must
        // contain the inserted patrol point's address.
        try (InputStream in = new URL(page[0].getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Hubin Road"));
        }
    }

    @Test
    public void illegalParkingCheckFollowsTheUsersApplication() {
        // The map is wrapped in a LinkedHashMap, because Map.of yields an immutable map.
        backend.store.insert("old_users", new LinkedHashMap<>(Map.of("username", "parker", "password", "park2024", "realName", "Warden Xu",
                "userGroups", List.of(Map.of("code", "UG_110", "groupName", "110", "status", 1)))));
        ServerApi.getInstance(host).login("parker", "park2024");
        // An application with status 2 and a failReason leads to the permission screen with
        // checkStatus 3 and that reason, as asserted below.
        backend.store.insert("old_ee110_applications", Map.of("username", "parker", "status", 2, "failReason", "No photo of the card"));
        Intent refused = check();
        assertEquals(ApplyEE110PermissionActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals(List.of(3, "No photo of the card"), List.of(refused.getIntExtra("checkStatus", 0), refused.getStringExtra("reason")));

        // After a second application with status 1 is inserted for the same user, the same tap
        // opens IllegalParkingActivity instead.
        backend.store.insert("old_ee110_applications", Map.of("username", "parker", "status", 1));
        assertEquals(IllegalParkingActivity.class.getName(), check().getComponent().getClassName());
    }

    /** Taps illegal parking in the illegal-traffic menu as the collect menu opens it for a UG_110 user; the screen the check opens. */
    private Intent check() {
        WantIllegalTrafficBehaveCollectActivity menu = open(WantIllegalTrafficBehaveCollectActivity.class,
                () -> WantIllegalTrafficBehaveCollectActivity.createIntent(host, true));
        // Row 0 of the menu is the illegal parking entry.
        OldScreens.row(menu.findViewById(R.id.xlistview), 0).findViewById(R.id.item).performClick();
        Intent[] opened = new Intent[1];
        // The assignment inside the condition keeps the first started intent once one appears.
        waitFor(() -> (opened[0] = next()) != null);
        return opened[0];
    }

    @Test
    public void uploadedTrafficPointIsListedAndRectified() {
        CollectTrafficInfoActivity form = open(CollectTrafficInfoActivity.class, () -> CollectTrafficInfoActivity.launch(host));
        ((CollectInputItem) form.findViewById(R.id.collect_name)).setValueText("Blind bend");
        // Opens the type chooser, and pick(1) selects the entry at index 1.
        form.findViewById(R.id.collect_type).performClick();
        DroneAndFlightCodeScreensTest.pick(1);
        ((EditText) form.findViewById(R.id.et_describe)).setText("No mirror at the school corner");
        form.findViewById(R.id.layout_address).performClick();
        // The address field is chosen in a screen started for a result; the test answers it with a
        // markers JSON of one point instead of running that screen.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("markers", "{\"markers\":[{\"lat\":24.47,\"lon\":118.1,\"address\":\"School Road\"}]}"));
        // Submission is asynchronous, so the record is awaited by its name in
        // old_traffic_collections.
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> backend.store.find("old_traffic_collections", "name", "Blind bend") != null);

        // The right text starts the list screen, so open is given an empty action and only waits
        // for it.
        form.findViewById(R.id.right_text).performClick();
        CollectTrafficListActivity list = open(CollectTrafficListActivity.class, () -> { });
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(rows.getAdapter()) == 1);
        OldScreens.row(rows, 0).findViewById(R.id.layout_item).performClick();
        CollectTrafficInfoDetailActivity detail = open(CollectTrafficInfoDetailActivity.class, () -> { });
        // The detail loads the record by request, so the name field is polled until it shows the
        // submitted name.
        waitFor(() -> "Blind bend".equals(((CollectInputItem) detail.findViewById(R.id.collect_name)).getValueText()));
        // Rectifying finishes the detail screen, and the stored record's status has become 1 by
        // then.
        detail.findViewById(R.id.tv_change).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1, backend.store.find("old_traffic_collections", "name", "Blind bend").get("status"));
    }
}
