/*
 * Robolectric tests for the mass-user list and for picking a published group task, all against the
 * stub backend store. The user test seeds three registered users under two checkers. It narrows
 * the list by choosing one checker in the filter dialog, then searches by a name fragment. shown
 * reduces the list to a sorted set of name(phone) labels, so row order does not matter. The task
 * tests set the location helper's coordinates and address directly. They check that a pick sends
 * the task's location id and the current address, that the place still loads with a zero fix, and
 * that a destroyed pick screen ignores a later location.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.pickFromDialog;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.rows;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stub.backend.BackendServer;

/** The mass users filtered by their checker and searched by name; a published task picked from the group task list. */
@RunWith(RobolectricTestRunner.class)
public class MassUsersAndTaskPickTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Coarse as well as fine location is granted, because the task tests drive
        // location-dependent screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void massUsersAreFilteredByCheckerAndSearched() {
        backend.store.insert("old_users", Map.of("username", "police02", "realName", "郑警官"));
        // The table is cleared first, so exactly three rows are expected before filtering.
        backend.store.list("old_register_users").clear();
        backend.store.insert("old_register_users", Map.of("realName", "陈伟", "telephone", "13911110001", "checker", "郑警官"));
        backend.store.insert("old_register_users", Map.of("realName", "林娜", "telephone", "13911110002", "checker", "郑警官"));
        backend.store.insert("old_register_users", Map.of("realName", "林涛", "telephone", "13911110003", "checker", "Old Guard"));
        MassUserManage screen = open(MassUserManage.class, () -> MassUserManage.start(host));
        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        // Waits until all three seeded users are listed, so the filter step starts from a loaded
        // list.
        waitFor(() -> shown(list).size() == 3);

        ViewGroup filter = screen.getPageView(0).findViewById(R.id.filter_view);
        // The filter bar's first child opens the checker dialog.
        filter.getChildAt(0).performClick();
        List<Map<String, Object>> accounts = backend.store.list("old_users");
        // The dialog position is the account's index in store order plus one, because the test
        // expects one entry ahead of the accounts.
        pickFromDialog(accounts.indexOf(backend.store.find("old_users", "username", "police02")) + 1);
        waitFor(() -> shown(list).equals(Set.of("陈伟(13911110001)", "林娜(13911110002)")));
        // After the choice, the first filter child is expected to display the chosen checker's
        // real name.
        assertEquals("郑警官", text(filter.getChildAt(0), android.support.v4.R.id.text));

        // tvRightText opens the search input. The IME search action below then runs the query.
        screen.tvRightText.performClick();
        EditText search = screen.findViewById(R.id.search_input);
        search.setText("林");
        // Both 林娜 and 林涛 contain 林, yet only 林娜 is expected. So the search must keep the checker
        // filter, since 林涛 has the other checker.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(list).equals(Set.of("林娜(13911110002)")));
    }

    /** The users the list shows. */
    private static Set<String> shown(ListView list) {
        // A TreeSet removes duplicate labels and sorts them, so comparisons with Set.of ignore row
        // order.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < rows(list); i++) names.add(text(OldScreens.row(list, i), R.id.user_name));
        return names;
    }

    @Test
    public void publishedTaskIsPickedAtItsPlace() {
        // Latitude, longitude and address are set on the helper directly instead of waiting for a
        // device fix. The address is what the pick must send.
        LocationHelper location = LocationHelper.getInstance(host);
        location.setLatitude(24.4798f);
        location.setLongitude(118.0894f);
        location.setAddress("思明区中山路88号");
        // Cleared so that the list must show exactly this one task.
        backend.store.list("old_published_tasks").clear();
        // locationList holds one place with id 71 and address 中山路步行街. The pick should send that id
        // as "71" and show that address.
        Map<String, Object> task = backend.store.insert("old_published_tasks", Map.of("subject", "中山路夜间巡逻", "category", "general-public",
                "subCategory", "night-patrol", "taskStatus", "published", "categoryName", "巡逻", "subCategoryName", "夜巡",
                "locationList", List.of(Map.of("id", 71, "address", "中山路步行街", "lat", 24.4801, "lon", 118.0890))));
        QFRWListActivity list = open(QFRWListActivity.class, () -> QFRWListActivity.launch(host));
        ListView tasks = list.getPageView(0).findViewById(R.id.xlistview);
        waitFor(() -> rows(tasks) == 1);
        OldScreens.row(tasks, 0).findViewById(R.id.item).performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        // The list's started intent is replayed into a real PickTaskDetailActivity, so the screen
        // receives the extras the list put in.
        PickTaskDetailActivity screen = Robolectric.buildActivity(PickTaskDetailActivity.class, detail).setup().get();
        TextView place = screen.findViewById(R.id.final_address);
        waitFor(() -> "中山路步行街".equals(place.getText().toString()));
        screen.findViewById(R.id.pick_button).performClick();

        // The sub-task is looked up by the task's store id, which is known only after insert.
        waitFor(() -> backend.store.find("old_sub_tasks", "taskId", task.get("id")) != null);
        Map<String, Object> pick = backend.store.find("old_sub_tasks", "taskId", task.get("id"));
        assertEquals("71", pick.get("locationId"));
        assertEquals("思明区中山路88号", pick.get("address"));
        // After the pick, the detail finishes itself and is expected to hand on to
        // ExecTaskActivity.
        waitFor(() -> screen.isFinishing());
        assertEquals(ExecTaskActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskShowsBeforeTheFirstLocationFix() {
        LocationHelper location = LocationHelper.getInstance(host);
        // A zero latitude and longitude model having no fix yet. The task's place must still load.
        location.setLatitude(0f);
        location.setLongitude(0f);
        Map<String, Object> task = backend.store.insert("old_published_tasks", Map.of("subject", "中山路夜间巡逻", "category", "general-public",
                "subCategory", "night-patrol", "taskStatus", "published", "categoryName", "巡逻", "subCategoryName", "夜巡",
                "locationList", List.of(Map.of("id", 71, "address", "中山路步行街", "lat", 24.4801, "lon", 118.0890))));
        // Started directly with the task id as an int extra, without going through the list.
        Intent detail = new Intent(host, PickTaskDetailActivity.class).putExtra("id", Integer.parseInt(String.valueOf(task.get("id"))));
        PickTaskDetailActivity screen = Robolectric.buildActivity(PickTaskDetailActivity.class, detail).setup().get();
        TextView place = screen.findViewById(R.id.final_address);
        waitFor(() -> "中山路步行街".equals(place.getText().toString()));
    }

    @Test
    public void aClosedPickScreenHearsNoLaterLocation() {
        // Clearing the manager's listeners leaves only what this screen registers.
        LocationListenerManager.getInstance(host).clear();
        Intent detail = new Intent(host, PickTaskDetailActivity.class).putExtra("id", 71);
        // Run through the whole lifecycle to destroyed before any location arrives.
        PickTaskDetailActivity screen = Robolectric.buildActivity(PickTaskDetailActivity.class, detail).setup().pause().stop().destroy().get();
        TextView here = screen.findViewById(R.id.current_address);
        String shown = here.getText().toString();
        BDLocation fix = new BDLocation(new Location("gps"));
        fix.setAddr(new Address.Builder().city("Xiamen").street("Lujiang Road").build());
        // A fix with an address is delivered after destroy. Once the main looper has idled, the
        // current-address text must be unchanged.
        LocationListenerManager.getInstance(host).notifyLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, here.getText().toString());
    }
}
