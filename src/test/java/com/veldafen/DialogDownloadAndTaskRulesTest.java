/*
 * Robolectric tests that start older screens from a bare host activity, drive their dialogs and
 * forms, and check the resulting texts or list rows. One test downloads a file from the stub
 * backend and another loads a task from it. open turns the intent that a screen's start method
 * records into a fully set-up activity. waitFor runs the main looper until a condition holds,
 * while shown, dialogList and child search a dialog's views by text or by type. Backend rows are
 * inserted before the screen that reads them is opened.
 */
package com.veldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.veldafen.bean.FlowPeopleBean;
import com.veldafen.guardcloud.AddReportAddressActivity;
import com.veldafen.guardcloud.FlowPeopleActivity;
import com.veldafen.guardcloud.PublishNoticeActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.SettingNickName;
import com.veldafen.guardcloud.SubTaskStatusDetailActivity;
import com.veldafen.ui.form.FormItemView;
import com.veldafen.utils.FileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** The dialogs, download and task rules that the older screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DialogDownloadAndTaskRulesTest {

    /**
     * A fresh stub backend for each test instance; the tests insert their rows into its store.
     */
    private final BackendServer backend = BackendServer.start();
    private Activity host;

    @Before
    public void setUp() {
        // The permissions are granted to the application before any screen or download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // A plain Activity that serves only as the context passed to each screen's start method.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Runnable starter) {
        starter.run();
        // Robolectric only records the starter's startActivity call; the recorded intent is taken,
        // and the target activity is built with it and run through setup.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // There is a ten-second deadline, and passing it fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the queued main-thread work, then sleeps 20 ms so other threads can progress
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    private static List<View> shown(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given string, ignoring case, so
        // a longer text that holds it also counts.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Views that are hidden, or that sit in a hidden parent, are dropped.
        found.removeIf(view -> !view.isShown());
        return found;
    }

    private static ListView dialogList(View view) {
        // A depth-first search that returns the first ListView it meets, or null if the tree has
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = dialogList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T child(View view, Class<T> type) {
        // The same depth-first search as dialogList, but for any view type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = child(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nicknameHelpShowsOnlyItsConfirmButtonWhichCloses() {
        SettingNickName screen = open(SettingNickName.class, () -> SettingNickName.start(host));
        screen.findViewById(R.id.nickname_help).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Exactly one visible view must carry the description, and no visible cancel text may
        // exist.
        assertEquals(1, shown(dialog, screen.getString(R.string.setting_describe_content)).size());
        assertTrue(shown(dialog, screen.getString(android.R.string.cancel)).isEmpty());
        shown(dialog, screen.getString(R.string.confirm)).get(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticePublishTimeIsTheTimePickedInTheDialog() {
        PublishNoticeActivity screen = open(PublishNoticeActivity.class, () -> PublishNoticeActivity.start(host));
        screen.findViewById(R.id.publish_time_layout).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 2 shows as 03 in the expected text;
        // hour 8 and minute 30 give 08:30.
        child(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2026, 2, 9);
        TimePicker time = child(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(8);
        time.setMinute(30);
        shown(dialog, screen.getString(android.R.string.ok)).get(0).performClick();
        assertEquals("2026-03-09 08:30", ((TextView) screen.findViewById(R.id.publish_time_text)).getText().toString());
    }

    @Test
    public void flowPersonSexIsPickedFromTheList() {
        // The bean is built from JSON with sex 0, so picking item 1 below changes the value.
        FlowPeopleBean person = new Gson().fromJson("{\"id\":4402,\"realName\":\"Chen Li\",\"sex\":0}", FlowPeopleBean.class);
        FlowPeopleActivity form = open(FlowPeopleActivity.class, () -> FlowPeopleActivity.startWithBean(host, person, 12, false));
        // The form row is found by its tag, and its first child is the part that opens the list
        // dialog when clicked.
        FormItemView sex = (FormItemView) form.getWindow().getDecorView().findViewWithTag("sex");
        ((ViewGroup) sex.getChildAt(0)).performClick();

        // Clicks row 1 of the first ListView found in the newest dialog.
        shadowOf(dialogList(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(1);
        // The row must show the entry at the same index in the sex_string array, and the dialog
        // must then be closed.
        assertEquals(form.getResources().getStringArray(R.array.sex_string)[1], sex.getText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportAddressRowIsDeletedByItsButton() {
        AddReportAddressActivity screen = open(AddReportAddressActivity.class, () -> AddReportAddressActivity.start(host, 7002));
        screen.findViewById(R.id.select_info_collect_method).performClick();
        // Picks the first entry of the collection-method list.
        shadowOf(dialogList(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(0);
        ((EditText) screen.findViewById(R.id.company_name_input)).setText("Lotus Tea House");
        screen.findViewById(R.id.work_unit_addr_search).performClick();
        // The address search starts an activity for a result; its intent is taken, and a result
        // carrying an address and a code is fed back as if one had been picked.
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("address", "5 Lotus Lane").putExtra("address_code", "C-5"));
        screen.findViewById(R.id.add_btn).performClick();
        // Two seconds of main-looper time let delayed work from the add run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ListView list = screen.findViewById(R.id.xlistview);
        // The list wraps its adapter for header or footer views, so the wrapped adapter holds only
        // the data rows.
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        // A fresh row view is made for position 0, and its delete button must act on the adapter
        // itself, taking the count from 1 to 0.
        rows.getView(0, null, list).findViewById(R.id.del_btn).performClick();
        assertEquals(0, rows.getCount());
    }

    @Test
    public void serverFileIsDownloadedWithItsProgress() throws Exception {
        // nanoTime makes the content differ on each run, so a file left by an earlier run cannot
        // match.
        String content = "guard file " + System.nanoTime();
        Map<String, Object> file = backend.store.insert("old_files", Map.of("content", content));
        String[] path = new String[1];
        // Progress starts at -1, so a final value of 100 shows that a progress callback did
        // arrive.
        int[] progress = {-1};
        FileDownloader.getInstance(host).download((String) file.get("id"), "record.txt", "file/3", 0, 0, null,
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int percent) {
                        progress[0] = percent;
                    }

                    @Override
                    public void onComplete(String localPath, android.widget.ImageView view) {
                        path[0] = localPath;
                    }
                });

        // onComplete setting the path is what ends the wait.
        waitFor(() -> path[0] != null);
        assertEquals(content, new String(Files.readAllBytes(new File(path[0]).toPath()), StandardCharsets.UTF_8));
        // The saved path must end with the given folder followed by the file name.
        assertTrue(path[0].endsWith("file/3/record.txt"));
        assertEquals(100, progress[0]);
    }

    @Test
    public void patrolSubTaskShowsItsDistance() {
        backend.store.insert("old_tasks", Map.of("id", "32", "category", "patrol", "subCategory", "daily-patrol",
                "subject", "夜间巡逻", "taskStatus", "ended"));
        // taskId 32 ties this sub-task to the task inserted above.
        backend.store.insert("old_sub_tasks", Map.of("id", "5102", "taskId", 32, "execStatus", "completed", "userRealName", "李强",
                "mileage", 2500));
        SubTaskStatusDetailActivity screen = open(SubTaskStatusDetailActivity.class,
                () -> SubTaskStatusDetailActivity.startById(host, 5102, false, false));

        TextView distance = screen.findViewById(R.id.patrol_distance);
        // A mileage of 2500 is expected to show as text containing 2.5, that is, divided by 1000;
        // the test waits for that text to appear.
        waitFor(() -> distance.getText().toString().contains("2.5"));
        assertEquals(View.VISIBLE, distance.getVisibility());
    }
}
