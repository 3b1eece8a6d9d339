/*
 * Robolectric tests for the older case, finance, flow-child and drone-sale screens. Most tests
 * open a screen through SignedInScreens.open with its own start call, fill its fields and click
 * the commit button. They then check one of four things: a validation toast, the row the stub
 * backend stored in old_collect_reports, the result intent, or that a picked photo file survives a
 * cancelled upload. setUp grants the needed permissions and sets the user name "oldguard", which
 * the stored case row must carry. Uploads finish asynchronously, so store lookups are polled with
 * waitFor before the assertions read them.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.FlowChildBean;
import com.veldafen.guardcloud.uav.UAVSellRegisterActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.form.FormItemView;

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

/** The older case, finance, flow-child and drone-sale screens that take input and send it. */
@RunWith(RobolectricTestRunner.class)
public class CaseAndCollectionFormsTest {

    /**
     * A field initializer, so every test instance gets the backend from SignedInScreens.backend()
     * and reads its store.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Grants the storage, location, camera and phone-state permissions the screens check for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The case upload test expects this name in the stored row's "user" column.
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).setUserName("oldguard");
        // A plain activity used only as the launcher passed to the screens' start calls.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void caseInputNeedsATitleThenUploadsTheCase() {
        CaseInputActivity screen = open(CaseInputActivity.class, () -> CaseInputActivity.start(host));
        // Committing with no title must stop at the title toast and send nothing.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals(screen.getString(R.string.please_input_case_title), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_case_input_title)).setText("Bike stolen");
        ((EditText) screen.findViewById(R.id.et_case_input_detail)).setText("Blue bike taken at the gate");
        screen.findViewById(R.id.commit_btn).performClick();
        // The upload is asynchronous, so this polls the store until a row with this subject
        // exists.
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "Bike stolen") != null);
        Map<String, Object> sent = backend.store.find("old_collect_reports", "subject", "Bike stolen");
        assertEquals("Blue bike taken at the gate", sent.get("content"));
        // The user comes from the name set in setUp, not from anything typed on the screen.
        assertEquals("oldguard", sent.get("user"));
    }

    @Test
    public void cancellingTheCaseUploadKeepsThePickedPhoto() throws Exception {
        CaseInputActivity screen = open(CaseInputActivity.class, () -> CaseInputActivity.start(host));
        File photo = new File(screen.getFilesDir(), "gate.jpg");
        // A tiny file is enough here, because the test only checks that the file still exists.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Feeds the file to the screen as if the gallery had returned it.
        screen.onActivityResult(CaseInputActivity.REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ((EditText) screen.findViewById(R.id.et_case_input_title)).setText("Gate broken");
        ((EditText) screen.findViewById(R.id.et_case_input_detail)).setText("The side gate lock is broken");
        screen.findViewById(R.id.commit_btn).performClick();
        // Cancels the dialog the commit opened, then idles so the cancel handling runs before the
        // check.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling must leave the picked file on disk.
        assertTrue(photo.exists());
    }

    @Test
    public void cancellingTheCachedCaseUploadKeepsItsPhoto() throws Exception {
        File photo = new File(host.getFilesDir(), "lock.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        CollectReportBean cached = new CollectReportBean();
        cached.setFilepaths(photo.getPath());
        cached.setSubject("Lock broken");
        // The cached report carries action constant 249 and its title and description in
        // attachData.
        cached.setActionConstant(249);
        cached.setAttachData("{\"title\":\"Lock broken\",\"description\":\"The side gate lock is broken\"}");
        // The cached report is passed to the detail screen as Gson JSON.
        CaseInputDetailActivity screen = open(CaseInputDetailActivity.class, () -> CaseInputDetailActivity.start(host, new Gson().toJson(cached)));
        screen.findViewById(R.id.upload_button).performClick();
        // Cancels the upload dialog the upload button opened, then idles before checking the file.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
    }

    @Test
    public void financeCollectionUploadsTheCompanyAndItsDetails() {
        FinanceCollectActivity screen = open(FinanceCollectActivity.class, () -> FinanceCollectActivity.start(host));
        ((EditText) screen.findViewById(R.id.et_finance_company_name)).setText("Harbour Loans Ltd");
        ((EditText) screen.findViewById(R.id.et_finance_collect_detail)).setText("Unlicensed lending at night");
        ((EditText) screen.findViewById(R.id.address)).setText("12 Harbour Road");
        // The company name becomes the stored subject and the detail text becomes its content.
        screen.findViewById(R.id.commit_btn).performClick();
        // Polls for the row because the upload answers asynchronously.
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "Harbour Loans Ltd") != null);
        Map<String, Object> sent = backend.store.find("old_collect_reports", "subject", "Harbour Loans Ltd");
        assertEquals("Unlicensed lending at night", sent.get("content"));
    }

    @Test
    public void flowChildFormNeedsANameThenReturnsTheChild() {
        // Opens the screen for a result with request code 1.
        AddFlowChildActivity screen = open(AddFlowChildActivity.class, () -> AddFlowChildActivity.startForResult(host, 1));
        // With every field empty, the add button must only show the name-required toast.
        screen.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // Each form row is found by its view tag, through row().
        row(screen, "name").setText("Li Ming");
        row(screen, "relation").setText("son");
        row(screen, "card").setText("350203201001011234");
        screen.findViewById(R.id.tv_add).performClick();
        // The entered child comes back as the parcelable extra "flow_child" in the result intent.
        Intent result = shadowOf(screen).getResultIntent();
        FlowChildBean child = result.getParcelableExtra("flow_child");
        assertEquals("Li Ming", child.getRelativeName());
        assertEquals("son", child.getRelativeRelationship());
        assertEquals("350203201001011234", child.getRelativeCard());
    }

    @Test
    public void droneSaleNeedsABuyerThenUploadsTheSale() {
        // The 31 passed to start must appear as "uavId" in the uploaded attachData.
        UAVSellRegisterActivity screen = open(UAVSellRegisterActivity.class, () -> UAVSellRegisterActivity.start(host, 31));
        screen.findViewById(R.id.enter_btn).performClick();
        // With no buyer details, enter shows the missing-sale-info toast.
        assertEquals("请补充销售信息", ShadowToast.getTextOfLatestToast());

        ((CollectInputItem) screen.findViewById(R.id.uav_purchaser_name_layout)).setValueText("Chen Jie");
        ((CollectInputItem) screen.findViewById(R.id.uav_purchaser_phone_layout)).setValueText("13912345678");
        screen.findViewById(R.id.enter_btn).performClick();
        // The sale is found by the buyer name inside attachData, since the test does not search by
        // subject.
        waitFor(() -> uploaded("Chen Jie") != null);
        String sale = (String) uploaded("Chen Jie").get("attachData");
        // attachData must hold the typed phone number and the drone id from the start call.
        assertTrue(sale.contains("\"telephone\":\"13912345678\"") && sale.contains("\"uavId\":31"));
    }

    @Test
    public void cancellingTheDroneSaleUploadKeepsItsPhoto() throws Exception {
        UAVSellRegisterActivity screen = open(UAVSellRegisterActivity.class, () -> UAVSellRegisterActivity.start(host, 32));
        // Opens the capture picker, chooses entry 0 with the shared pick helper, and then gets the
        // photo file from OldScreens.takePhoto.
        screen.showCapturePicker(screen);
        SettingsActivationAndRoleScreensTest.pick(0);
        File photo = OldScreens.takePhoto(screen);
        ((CollectInputItem) screen.findViewById(R.id.uav_purchaser_name_layout)).setValueText("Zhou Min");
        screen.findViewById(R.id.enter_btn).performClick();
        // Cancels the upload dialog, then idles so the cancel handling runs before the file is
        // checked.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
    }

    /**
     * Scans every stored report and returns the first one whose attachData, turned into a string,
     * contains text. Returns null if none does, which is the state waitFor keeps polling past.
     */
    private Map<String, Object> uploaded(String text) {
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            // String.valueOf means a row without attachData is read as the text "null" instead of
            // throwing.
            if (String.valueOf(report.get("attachData")).contains(text)) {
                return report;
            }
        }
        return null;
    }

    /**
     * Finds a form row by its view tag anywhere in the window. The tag has to match a
     * FormItemView, or the cast throws.
     */
    private static FormItemView row(Activity screen, String key) {
        return (FormItemView) screen.getWindow().getDecorView().findViewWithTag(key);
    }

    @Test
    public void caseInputKeepsTheCameraPhotoWhenRecreatedWhileTheCameraIsOpen() throws Exception {
        // Calls the start method directly, so the next line can build a controller from the intent
        // it queued; only a controller can recreate the screen.
        CaseInputActivity.start(host);
        org.robolectric.android.controller.ActivityController<CaseInputActivity> screen = Robolectric.buildActivity(
                CaseInputActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Opens the media dialog and chooses entry 0 to launch the camera for a result.
        screen.get().showSelectMediaDialog(screen.get());
        SettingsActivationAndRoleScreensTest.pick(0);
        // Reads the output URI the screen gave the camera, which is where the photo must be
        // written.
        android.net.Uri output = shadowOf(screen.get()).getNextStartedActivityForResult().intent
                .getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writes a real 8 by 8 JPEG to that path, standing in for what the camera would save.
        try (java.io.FileOutputStream photo = new java.io.FileOutputStream(output.getPath())) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // Recreates the screen while the camera is still open, so a new instance receives the
        // result.
        screen.recreate();
        // The result intent is empty, so the new instance can only know the output file from what
        // survived the recreate.
        screen.get().onActivityResult(CaseInputActivity.REQUEST_CAMERA, Activity.RESULT_OK, new Intent());
        // Expects the grid adapter to hold 2 items once the photo result is handled.
        assertEquals(2, ((android.widget.GridView) screen.get().findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
