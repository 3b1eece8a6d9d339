/*
 * Robolectric tests for the monitor-point collect screens, run against the stub backend and signed
 * in as user oldguard. One test fills the collect form at a set location and reads back the stored
 * form JSON. Another cancels the upload and checks that the captured photo file is still there.
 * Three more seed a report through point and open the list, detail and pictures screens for it.
 * texts gathers the text of every TextView under a view, so the detail can be checked by
 * substring.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static com.veldafen.guardcloud.DroneAndFlightCodeScreensTest.column;
import static com.veldafen.guardcloud.DroneAndFlightCodeScreensTest.pick;
import static com.veldafen.guardcloud.DroneAndFlightCodeScreensTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.CollectInnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stub.backend.BackendServer;

/** The monitor point screens: collecting one, the list of those collected, a point's detail and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class MonitorPointScreensTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void signIn() {
        // Signs in with a token and then gives the location helper a current user named oldguard.
        host = SignedInScreens.signIn(backend, "token-monitor-point");
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"username\":\"oldguard\"}", AttachUserResult.class));
    }

    /**
     * Stores a collect report of collect_type 6 whose attachData is the form JSON. Only the name
     * and filepaths vary between callers. filepaths is comma-separated, and the pictures test
     * passes two entries.
     */
    private Map<String, Object> point(String name, String filepaths) {
        String form = "{\"collectName\":\"" + name + "\",\"monitorOwner\":\"Mr Chen\",\"telNumber\":\"13912345678\",\"gunCamerasNum\":2,"
                + "\"domeCamerasNum\":1,\"remark\":\"gate and car park\",\"address\":\"Xiamen Siming\",\"gps\":\"118.09,24.48\",\"collTime\":1764547200000}";
        return backend.store.insert("old_collect_reports", Map.of("collect_type", 6, "attachData", form, "filepaths", filepaths));
    }

    /**
     * Walks the view tree depth-first, appending each TextView's text followed by a newline. It is
     * package-visible so other tests can reuse it.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void collectingAMonitorPointSendsItsForm() {
        MonitorPointCollectActivity screen = open(MonitorPointCollectActivity.class, () -> MonitorPointCollectActivity.start(host));
        // Sets a fix with district and street. The stored address below joins the city with these
        // two strings and no separator, giving XiamenHuliChengyi Street.
        OldScreens.locate(screen, 24.45, 118.08, "Huli", "Chengyi Street");
        value(screen, R.id.collect_name_layout, "Software Park gate");
        value(screen, R.id.monitor_owner_layout, "Mr Chen");
        value(screen, R.id.tel_number_layout, "13912345678");
        value(screen, R.id.gun_cameras_num_layout, "2");
        value(screen, R.id.dome_cameras_num_layout, "3");
        value(screen, R.id.remark_layout, "covers the car park");
        screen.findViewById(R.id.enter_btn).performClick();

        // The success toast marks the end of the upload, so the store is searched only after it
        // appears.
        waitFor(() -> screen.getString(R.string.upload_collect_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = null;
        // Keeps the last report whose attachData mentions the name, because the store may hold
        // other reports.
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            if (String.valueOf(report.get("attachData")).contains("Software Park gate")) sent = report;
        }
        Map<?, ?> form = new Gson().fromJson(String.valueOf(sent.get("attachData")), Map.class);
        assertEquals("Mr Chen", form.get("monitorOwner"));
        // Gson reads untyped JSON numbers as Double, so the dome-camera count compares to 3.0.
        assertEquals(3.0, form.get("domeCamerasNum"));
        assertEquals("XiamenHuliChengyi Street", form.get("address"));
    }

    @Test
    public void cancellingTheMonitorPointUploadKeepsItsPhoto() throws Exception {
        MonitorPointCollectActivity screen = open(MonitorPointCollectActivity.class, () -> MonitorPointCollectActivity.start(host));
        OldScreens.locate(screen, 24.46, 118.07, "Huli", "Gaoqi Road");
        // Opens the capture chooser and picks its first entry before a photo is taken.
        screen.showCaptureDialog(screen);
        pick(0);
        File photo = OldScreens.takePhoto(screen);
        value(screen, R.id.collect_name_layout, "Gaoqi Road crossing");
        value(screen, R.id.monitor_owner_layout, "Ms Xu");
        value(screen, R.id.tel_number_layout, "13912345679");
        value(screen, R.id.gun_cameras_num_layout, "1");
        value(screen, R.id.dome_cameras_num_layout, "1");
        screen.findViewById(R.id.enter_btn).performClick();
        // Cancels the dialog that the submit opens. Idling the main looper lets any cancel
        // handling run before the file is checked.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
    }

    @Test
    public void collectedPointsListAndOpenTheirDetail() {
        Map<String, Object> stored = point("North gate", "");
        MonitorPointCollectListActivity screen = open(MonitorPointCollectListActivity.class, () -> MonitorPointCollectListActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        // column gives the texts of one view id down the list. The index of the seeded title then
        // finds that point's owner line.
        waitFor(() -> column(list, R.id.title).contains("North gate"));
        int row = column(list, R.id.title).indexOf("North gate");
        // The owner line combines monitorOwner and telNumber from the seeded JSON.
        assertEquals("所有人：Mr Chen(13912345678)", column(list, R.id.train_time_length).get(row));

        OldScreens.row(list, row).findViewById(R.id.item).performClick();
        // The detail intent is read from the application's shadow.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail is keyed by the store's row id, passed as int extra collValue.
        assertEquals(Integer.parseInt((String) stored.get("id")), detail.getIntExtra("collValue", 0));
    }

    @Test
    public void pointDetailShowsTheCollectedForm() {
        Map<String, Object> stored = point("South gate", "");
        MonitorPointCollectDetailActivity screen = open(MonitorPointCollectDetailActivity.class,
                () -> MonitorPointCollectDetailActivity.startByValue(host, Integer.parseInt((String) stored.get("id"))));
        View info = screen.findViewById(R.id.basic_info);
        // The detail fills asynchronously, so owner and remark are checked only after the name
        // appears.
        waitFor(() -> texts(info).contains("South gate"));
        assertTrue(texts(info).contains("Mr Chen"));
        assertTrue(texts(info).contains("gate and car park"));
    }

    @Test
    public void pointPicturesShowItsAttachments() {
        // Two comma-separated paths, one image and one video, must become exactly two items.
        Map<String, Object> stored = point("East gate", "/sdcard/gate1.jpg,/sdcard/gate2.mp4");
        MonitorPointCollectPictureActivity screen = open(MonitorPointCollectPictureActivity.class,
                () -> MonitorPointCollectPictureActivity.start(host, Integer.parseInt((String) stored.get("id"))));
        CollectInnerView pictures = screen.findViewById(R.id.capture_record);
        waitFor(() -> pictures.getItems() != null && pictures.getItems().size() == 2);
    }
}
