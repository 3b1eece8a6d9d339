/*
 * Each test starts from published task 80, which has one place, and its not-executed sub-task 81
 * in the stub backend. It opens ExecTaskActivity on 81 and waits for the not-started status. fix()
 * puts a location both into LocationHelper and through LocationListenerManager to the screen.
 * startFromTheExecButton presses exec and confirms the warning dialog. The tests then check the
 * sub-task's execStatus in the backend and what the screen shows.
 */
package com.veldafen.logic;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.veldafen.guardcloud.ExecTaskActivity;
import com.veldafen.guardcloud.SignedInScreens;
import com.veldafen.guardcloud.R;
import com.veldafen.widget.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** Starting a sub-task on the execution screen: only within 500 m of one of the task's places. */
@RunWith(RobolectricTestRunner.class)
public class TaskStartTest {

    private final BackendServer backend = SignedInScreens.backend();
    private ExecTaskActivity screen;

    @Before
    public void openNotExecutedSubTask() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The single place sits at 24.45, 118.08 with id 1. The sub-task's taskLocationIds "1"
        // points at it.
        backend.store.insert("old_tasks", Map.of("id", 80, "category", "duty-anti-pickpocket", "subCategory", "keep-watch-propaganda",
                "subject", "Watch at the ferry", "taskStatus", "published", "beginTime", 1700000000000L, "endTime", 1700003600000L,
                "locationList2", List.of(Map.of("id", 1, "lat", 24.45, "lon", 118.08, "address", "Ferry Terminal"))));
        backend.store.insert("old_sub_tasks", Map.of("id", 81, "taskId", 80, "execStatus", "not-executed", "taskLocationIds", "1"));
        screen = open(ExecTaskActivity.class, () -> ExecTaskActivity.launch(host, 81, false));
        TextView status = screen.findViewById(R.id.status);
        // Waiting for this status means the sub-task has loaded before any test presses exec.
        waitFor(() -> screen.getString(R.string.task_exec_havent_start).equals(status.getText().toString()));
    }

    @Test
    public void aFixNearTheTasksPlaceStartsTheSubTask() {
        // 0.002° of latitude is about 222 m and 0.001° of longitude about 101 m at this latitude.
        // That puts the fix about 244 m away, inside 500 m.
        fix(24.452, 118.081);
        startFromTheExecButton();
        // The new status reaches the backend asynchronously, hence waitFor rather than a plain
        // assert.
        waitFor(() -> "executing".equals(backend.store.find("old_sub_tasks", "id", "81").get("execStatus")));
        waitFor(() -> screen.getString(R.string.stop_exec_task).equals(((TextView) screen.findViewById(R.id.exec_btn)).getText().toString()));
    }

    @Test
    public void aFixFarFromTheTasksPlaceLeavesItUnstarted() {
        // 0.02° of latitude north is about 2.2 km from the place, well beyond 500 m.
        fix(24.47, 118.08);
        startFromTheExecButton();
        // Asserted without waiting, after the main looper idled in startFromTheExecButton.
        assertEquals(screen.getString(R.string.outof_sign_range), ShadowToast.getTextOfLatestToast());
        assertEquals("not-executed", backend.store.find("old_sub_tasks", "id", "81").get("execStatus"));
    }

    /** A fix as GuardService's location receiver hands it on: kept in LocationHelper, then told to the screens. */
    private void fix(double lat, double lon) {
        // LocationHelper keeps floats, so the values are narrowed here, while the BDLocation below
        // keeps the doubles.
        LocationHelper.getInstance(screen).setLatitude((float) lat);
        LocationHelper.getInstance(screen).setLongitude((float) lon);
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // A city and street are set so listeners that read the address get values.
        BDLocation location = new BDLocation(fix);
        location.setAddr(new Address.Builder().city("Xiamen").street("Lujiang Road").build());
        // Tells every registered listener, the open screen among them, about the new fix.
        LocationListenerManager.getInstance(screen).notifyLocation(location);
    }

    /** The exec button, then the start warning's confirm button. */
    private void startFromTheExecButton() {
        screen.findViewById(R.id.exec_btn).performClick();
        // The exec press shows a ConfirmDialog. The test waits until it is both the latest dialog
        // and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        // Finds the confirm button by its text. The first match is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs whatever the confirm click posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
