/*
 * Robolectric tests for the task screens: assigning delivery people per address, executing a
 * sub-task, writing its report, and making sure destroyed task screens ignore later location
 * fixes. setUp grants permissions and fixes LocationHelper at 24.48, 118.09 with the address
 * "Siming South Road 1", which the task report must upload. Screens are opened with
 * SignedInScreens.open, or with closed() when they must already be destroyed. Uploaded reports are
 * found by a substring of their attachData through sent().
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stub.backend.BackendServer;

/** The task screens: assigning delivery people, executing a sub-task and reporting its result. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAndSubTaskScreensTest {

    /**
     * Each test instance reads the stub backend's store through this field.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The place set here is what the report screen uploads as its address.
        LocationHelper place = LocationHelper.getInstance(RuntimeEnvironment.getApplication());
        place.setLatitude(24.48f);
        place.setLongitude(118.09f);
        place.setAddress("Siming South Road 1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void deliveryPeopleNeedACountPerAddressThenReturnThem() {
        // The start call is made before open, which is why open gets an empty starter. The markers
        // JSON has two addresses.
        DeliveryTaskPersonActivity.startForResult(host, "{\"markers\":[{\"address\":\"Dock A\"},{\"address\":\"Dock B\"}]}", 5, 2);
        DeliveryTaskPersonActivity screen = open(DeliveryTaskPersonActivity.class, () -> { });
        screen.findViewById(R.id.enter_btn).performClick();
        // With no count typed for any address, enter shows the every-address toast.
        assertEquals(screen.getString(R.string.each_address_person_empty), ShadowToast.getTextOfLatestToast());

        ListView people = screen.findViewById(R.id.person_list);
        ((EditText) OldScreens.row(people, 0).findViewById(R.id.delivery_count)).setText("3");
        ((EditText) OldScreens.row(people, 1).findViewById(R.id.delivery_count)).setText("2");
        screen.findViewById(R.id.enter_btn).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // Expects method 2, the same value as the last start argument.
        assertEquals(2, result.getIntExtra("method", 0));
        String markers = result.getStringExtra("markers");
        // Each marker comes back with its count added as a string "num" right after its address.
        assertTrue(markers, markers.contains("\"address\":\"Dock A\",\"num\":\"3\"") && markers.contains("\"address\":\"Dock B\",\"num\":\"2\""));
    }

    @Test
    public void unsubmittedSubTaskOpensItsReport() {
        // Seeds task 60 and its sub-task 61 as not submitted, with no task locations.
        backend.store.insert("old_tasks", Map.of("id", 60, "category", "info-collection", "subCategory", "clue-report",
                "subject", "Night patrol at the pier", "taskStatus", "published", "beginTime", 1700000000000L, "endTime", 1700003600000L));
        backend.store.insert("old_sub_tasks", Map.of("id", 61, "taskId", 60, "execStatus", "not-submit", "taskLocationIds", ""));
        ExecTaskActivity screen = open(ExecTaskActivity.class, () -> ExecTaskActivity.launch(host, 61, false));
        TextView status = screen.findViewById(R.id.status);
        // Waits for the status to show not-submitted, since the sub-task loads asynchronously.
        waitFor(() -> screen.getString(R.string.task_exec_not_submit).equals(status.getText().toString()));
        assertEquals(screen.getString(R.string.submit_report), ((TextView) screen.findViewById(R.id.exec_btn)).getText().toString());

        // The report screen is started with taskId 61, the sub-task's id, not the parent task's
        // 60.
        screen.findViewById(R.id.exec_btn).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExecTaskReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(61, report.getIntExtra("taskId", 0));
    }

    @Test
    public void taskReportNeedsContentThenUploadsTheReport() {
        ExecTaskReportActivity screen = open(ExecTaskReportActivity.class, () -> ExecTaskReportActivity.start(host, 73, true));
        // With empty content, commit must stop at the content toast.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals(screen.getString(R.string.please_input_content1), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.report_input)).setText("Pier checked, two boats moved on");
        screen.findViewById(R.id.commit_btn).performClick();
        // Finds the upload by the sub-task id 73 inside attachData.
        waitFor(() -> sent("\"subTaskId\":73") != null);
        String report = sent("\"subTaskId\":73");
        // The address in the report is the one set in setUp, not one typed on the screen.
        assertTrue(report, report.contains("Pier checked, two boats moved on") && report.contains("\"address\":\"Siming South Road 1\""));
    }

    @Test
    public void cancellingTheTaskReportUploadKeepsThePickedVideo() throws Exception {
        ExecTaskReportActivity screen = open(ExecTaskReportActivity.class, () -> ExecTaskReportActivity.start(host, 74, true));
        File video = new File(screen.getFilesDir(), "pier.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // Hands the video to the screen as a picked-video result.
        screen.onActivityResult(ExecTaskReportActivity.REQUEST_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ((EditText) screen.findViewById(R.id.report_input)).setText("Boats moved, video attached");
        screen.findViewById(R.id.commit_btn).performClick();
        // Cancels the upload dialog and idles before checking that the file is still there.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
    }

    @Test
    public void closedTaskScreensHearNoLaterLocation() {
        // Starts from an empty listener set, so only these screens could react to the fix below.
        LocationListenerManager.getInstance(host).clear();
        ExecTaskActivity exec = closed(ExecTaskActivity.class, () -> ExecTaskActivity.launch(host, 61, false));
        ExecTaskReportActivity report = closed(ExecTaskReportActivity.class, () -> ExecTaskReportActivity.start(host, 73, true));
        TextView reportPlace = report.findViewById(R.id.current_address);
        // Keeps the address text shown before the fix, to compare after it.
        String shown = reportPlace.getText().toString();
        BDLocation fix = new BDLocation(new Location("gps"));
        fix.setAddr(new Address.Builder().city("Xiamen").street("Lujiang Road").build());
        // Sends a fix with a new city and street, then idles so any listener it reached runs.
        LocationListenerManager.getInstance(host).notifyLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed map screen must not have taken the fix as its location data.
        assertNull(((MapView) exec.findViewById(R.id.bmapView)).getMap().getLocationData());
        // The destroyed report screen must still show the old address text.
        assertEquals(shown, reportPlace.getText().toString());
    }

    /** Opens the screen as its start call does, then leaves it (destroyed). */
    private static <T extends Activity> T closed(Class<T> type, Runnable starter) {
        // The starter queues the intent, and the next line takes it, so this call must come first.
        starter.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drives the screen through setup and then pause, stop and destroy. It returns the
        // destroyed instance, whose views can still be read.
        return Robolectric.buildActivity(type, intent).setup().pause().stop().destroy().get();
    }

    /**
     * Returns the attachData string of the first stored report that contains text, or null if none
     * does.
     */
    private String sent(String text) {
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            if (String.valueOf(report.get("attachData")).contains(text)) {
                return (String) report.get("attachData");
            }
        }
        return null;
    }
}
