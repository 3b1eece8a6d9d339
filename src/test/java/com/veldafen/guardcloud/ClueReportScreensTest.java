/*
 * Robolectric tests for reporting a clue or trouble and for two detail screens. Before each test,
 * signIn signs in through SignedInScreens with a token and saves the credentials and the user. The
 * report tests seed a category in the backend, set the screen's place with OldScreens.locate, fill
 * the title and summary, pick the category from a ListDialog and commit. The detail tests insert a
 * report row directly, open the detail screen with that row's id and wait for its fields to fill.
 * Uploads and lookups are asynchronous, so every check first polls with waitFor.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.widget.dialog.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.backend.BackendServer;

/** Reporting a clue or trouble, and a reported clue's detail. */
@RunWith(RobolectricTestRunner.class)
public class ClueReportScreensTest {

    /**
     * Each test instance reads the stub backend's store through this field.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void signIn() {
        // Signs in with a fixed token and keeps the activity it returns as the launcher.
        host = SignedInScreens.signIn(backend, "token-clue-report");
        LocationHelper.getInstance(host).saveCredentials(new LocationHelper.Credentials("oldguard", "guard2024"));
        // The user is built from JSON with Gson, so only username and realName are set on it.
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"username\":\"oldguard\",\"realName\":\"Old Guard\"}", AttachUserResult.class));
    }

    @Test
    public void troubleIsReportedWithItsCategoryAndPlace() {
        // The category's value is what the stored report must carry as reportMainCategoryValue.
        backend.store.insert("old_clue_categories", Map.of("key", "TS-LIGHT", "value", "Broken street light", "dataSource", 0));
        IllegalReportActivity screen = open(IllegalReportActivity.class, () -> IllegalReportActivity.startFrom(host, 3));
        // Sets the screen's position and place names before committing, which the stored
        // gps_address depends on.
        OldScreens.locate(screen, 24.47, 118.11, "Siming", "Lianqian Road");
        // With no title, commit must stop at the empty-title toast.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals(screen.getString(R.string.txt_illegal_report_upload_title_empty_error), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_report_input_title)).setText("Street light out");
        ((EditText) screen.findViewById(R.id.et_report_input_summary)).setText("Dark corner by the school gate");
        screen.findViewById(R.id.ll_type).performClick();
        // The category list dialog does not appear at once, so this polls until a ListDialog is
        // showing before picking.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        // Picks entry 0, the single category seeded above.
        DroneAndFlightCodeScreensTest.pick(0);
        screen.findViewById(R.id.commit_btn).performClick();

        // Waits for the success toast, after which the report row must be in the store.
        waitFor(() -> screen.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = backend.store.find("old_collect_reports", "subject", "Street light out");
        assertEquals("Dark corner by the school gate", sent.get("content"));
        assertEquals("Broken street light", sent.get("reportMainCategoryValue"));
        // City, district and street are joined with no separators; the city part is not among the
        // arguments passed to locate above.
        assertEquals("XiamenSimingLianqian Road", sent.get("gps_address"));
    }

    @Test
    public void cancellingTheClueUploadKeepsThePickedPhoto() throws Exception {
        backend.store.insert("old_clue_categories", Map.of("key", "TS-DRAIN", "value", "Blocked drain", "dataSource", 0));
        IllegalReportActivity screen = open(IllegalReportActivity.class, () -> IllegalReportActivity.startFrom(host, 3));
        OldScreens.locate(screen, 24.47, 118.11, "Siming", "Hubin Road");
        File photo = new File(screen.getFilesDir(), "drain.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 8 by 8 JPEG as the album photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the photo to the screen as an album result.
        screen.onActivityResult(IllegalReportActivity.REQUEST_ALBUM, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) screen.findViewById(R.id.et_report_input_title)).setText("Drain blocked");
        ((EditText) screen.findViewById(R.id.et_report_input_summary)).setText("Water over the road at the market");
        screen.findViewById(R.id.ll_type).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        DroneAndFlightCodeScreensTest.pick(0);
        screen.findViewById(R.id.commit_btn).performClick();
        // Cancels the upload dialog the commit opened and idles before the file check.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
    }

    @Test
    public void reportedClueShowsItsDetail() {
        // insert returns the stored row with an "id" the store assigned. It is read as a String
        // and parsed to an int for the start call.
        Map<String, Object> clue = backend.store.insert("old_collect_reports", Map.of("collect_type", 12, "reportMainCategoryValue", "Traffic",
                "save_time", 1764547200000L, "attachData", "{\"title\":\"Van blocking the fire lane\",\"summary\":\"Silver van at gate 2\","
                        + "\"areaName\":\"Xiamen Siming\",\"gps\":\"118.09,24.48\"}"));
        IllegalReportDetail screen = open(IllegalReportDetail.class,
                () -> IllegalReportDetail.startFromTask(host, 0, Integer.parseInt((String) clue.get("id")), false));
        TextView title = screen.findViewById(R.id.tv_title);
        // The detail loads asynchronously, so this waits for the title before checking the other
        // fields.
        waitFor(() -> "Van blocking the fire lane".equals(title.getText().toString()));
        assertEquals("Silver van at gate 2", ((TextView) screen.findViewById(R.id.tv_summary)).getText().toString());
        // The address shown is areaName from attachData, not the gps value.
        assertEquals("Xiamen Siming", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("Traffic", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void collectedPersonShowsTheirDetail() {
        // collect_type 3 marks this row as a collected person, and all the shown fields come from
        // attachData.
        Map<String, Object> person = backend.store.insert("old_collect_reports", Map.of("collect_type", 3, "attachData",
                "{\"personName\":\"Lin Hai\",\"card\":\"350203198805051234\",\"sex\":\"女\",\"telephone\":\"13500000009\","
                        + "\"address\":\"12 Hubin Road\",\"residencet\":\"Fujian\"}"));
        PersonnelCollectDetail screen = open(PersonnelCollectDetail.class,
                () -> PersonnelCollectDetail.start(host, 0, Integer.parseInt((String) person.get("id")), false));
        TextView name = screen.findViewById(R.id.person_name);
        // Waits for the name, since the detail is fetched after the screen opens.
        waitFor(() -> "Lin Hai".equals(name.getText().toString()));
        assertEquals("350203198805051234", ((TextView) screen.findViewById(R.id.idcard_number)).getText().toString());
        assertEquals("女", ((TextView) screen.findViewById(R.id.sex_text)).getText().toString());
        assertEquals("13500000009", ((TextView) screen.findViewById(R.id.tel_num)).getText().toString());
    }
}
