/*
 * Drives the drone screens under Robolectric against the in-process BackendServer stub, and checks
 * what each screen leaves in the stub's store. Each test signs in through SignedInScreens and
 * seeds rows in old_collect_reports through report: type 20 with the drone screens, 19 with
 * take-offs and 21 with certificates. It then opens a screen with open and works its views and
 * list dialogs through pick, press, find, column and value. Uploads run asynchronously, so tests
 * poll with waitFor until the store or the screen reaches the expected state. sent reads a stored
 * report back as a Gson map, and the double-submit tests count reports after draining the main
 * looper for a fixed wall-clock window.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.clickDialogButton;
import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.uav.MyUAVActivity;
import com.veldafen.guardcloud.uav.MyUAVCertificateListActivity;
import com.veldafen.guardcloud.uav.UAVCertificateRegisterActivity;
import com.veldafen.guardcloud.uav.UAVCodeListActivity;
import com.veldafen.guardcloud.uav.UAVFeedbackRecordActivity;
import com.veldafen.guardcloud.uav.UAVManagerActivity;
import com.veldafen.guardcloud.uav.UAVRegisterActivity;
import com.veldafen.guardcloud.uav.UAVReportTakeOffActivity;
import com.veldafen.guardcloud.uav.UAVShowCodeActivity;
import com.veldafen.guardcloud.uav.UAVSuppleInfoActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.ui.CollectInputItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

/** The drone screens: registering drones and certificates, take-off reports and flight codes, and their lists. */
@RunWith(RobolectricTestRunner.class)
public class DroneAndFlightCodeScreensTest {

    /**
     * JUnit builds a new instance for every test method, so this initializer runs once per test;
     * every helper below reads or writes this backend's store.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void signIn() {
        // host is the signed-in activity that every screen below is launched from.
        host = SignedInScreens.signIn(backend, "token-drone");
        // Gives the LocationHelper singleton a user whose username is oldguard.
        // suppleInfoIsSentAndOpensTheDroneManager later looks that same username up in old_users.
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"username\":\"oldguard\",\"realName\":\"Old Guard\"}", AttachUserResult.class));
    }

    /** Picks the item at position in the list dialog shown last. */
    static void pick(int position) {
        // Takes the first ListView in the latest dialog's view tree, depth first. If no dialog has
        // been shown, or it holds no list, this throws rather than returning quietly.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The row view is built fresh from the adapter, and position is also passed as the id, so
        // the item listener fires even when the row is not laid out on screen. For example,
        // pick(1) clicks the second entry.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks the button of the dialog shown last whose text is exactly the given one. */
    static void press(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop below narrows the
        // matches to Buttons whose text is exactly equal.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Every exact match is clicked, so a dialog with two buttons bearing the same text
            // gets both clicks.
            if (view instanceof android.widget.Button && text.equals(((TextView) view).getText().toString())) view.performClick();
        }
    }

    /**
     * Depth-first search in pre-order that returns the view itself when it already has the type,
     * or the first match among its descendants. It returns null when nothing in the tree matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof check sits in the loop condition, so a leaf view ends the loop before any
        // cast to ViewGroup is tried.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the view with the given id in each row of the list. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads every row that OldScreens.rows counts for the adapter. A row without a TextView
        // under id makes the cast or getText throw, and this fails the test.
        for (int i = 0; i < OldScreens.rows(list.getAdapter()); i++) {
            texts.add(((TextView) OldScreens.row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Sets the field's value text directly on the CollectInputItem instead of simulating typing.
     */
    static void value(Activity screen, int id, String text) {
        ((CollectInputItem) screen.findViewById(id)).setValueText(text);
    }

    private Map<String, Object> report(int type, String attachData) {
        // Returns the row the store keeps, and the tests read from it later: its generated id
        // feeds take-off reports, and its disabled entry is checked after a disable.
        return backend.store.insert("old_collect_reports", Map.of("collect_type", type, "attachData", attachData));
    }

    private Map<String, Object> sent(int type, String text) {
        // Returns the first stored report that matches both the type and a substring of its raw
        // attachData JSON, or null when none matches.
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            // The stored collect_type may be any Number, so it is reduced to an int before it is
            // compared with the boxed type.
            if (Integer.valueOf(type).equals(((Number) report.get("collect_type")).intValue())
                    && String.valueOf(report.get("attachData")).contains(text)) {
                // Gson parses JSON numbers in an untyped Map as Double, which is why callers
                // compare with 1.0 and Double.valueOf(uavId).
                return new Gson().fromJson(String.valueOf(report.get("attachData")), Map.class);
            }
        }
        return null;
    }

    @Test
    public void registeringAModelAircraftSendsItsForm() {
        UAVRegisterActivity screen = open(UAVRegisterActivity.class, () -> UAVRegisterActivity.launch(host));
        screen.findViewById(R.id.enter_btn).performClick();
        // Pressing enter on an untouched form must stop at the type hint toast, before any dialog
        // has been used.
        assertEquals(screen.getString(R.string.uav_type_hint), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.uav_type_layout).performClick();
        pick(1);
        screen.findViewById(R.id.uav_belong_layout).performClick();
        pick(1);
        value(screen, R.id.uav_model_layout2, "F450 frame");
        value(screen, R.id.uav_sn_code_layout, "SN-REG-77");
        value(screen, R.id.uav_storage_place_layout, "Unit 3 store room");
        screen.findViewById(R.id.enter_btn).performClick();
        // The confirmation dialog sits between enter and the upload, and nothing is sent until its
        // button is pressed.
        clickDialogButton("我已确认");

        // The upload is asynchronous, so the test polls until a type-20 report carrying this SN
        // exists.
        waitFor(() -> sent(20, "SN-REG-77") != null);
        Map<?, ?> uav = sent(20, "SN-REG-77");
        assertEquals("F450 frame", uav.get("uavModel"));
        assertEquals("Unit 3 store room", uav.get("uavAddr"));
        // pick(1) in the type and belonging dialogs is stored as 1, which comes back as 1.0
        // through Gson.
        assertEquals(1.0, uav.get("type"));
        assertEquals(1.0, uav.get("affiliation"));
    }

    @Test
    public void confirmingTheDroneFormTwiceSendsItOnce() {
        UAVRegisterActivity screen = open(UAVRegisterActivity.class, () -> UAVRegisterActivity.launch(host));
        screen.findViewById(R.id.uav_type_layout).performClick();
        pick(1);
        screen.findViewById(R.id.uav_belong_layout).performClick();
        pick(1);
        value(screen, R.id.uav_sn_code_layout, "SN-REG-88");
        screen.findViewById(R.id.enter_btn).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm view is looked up once and kept, so the second click below lands on the same
        // view even after the first click has dismissed the dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "我已确认", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        confirm.get(0).performClick();

        // The test waits for the screen to finish, then assertReportedOnce checks that only one
        // report carries this SN.
        waitFor(screen::isFinishing);
        assertReportedOnce("SN-REG-88");
    }

    @Test
    public void myDronesListsTheRegisteredOnesAndDisablesOne() {
        // The first drone's stored map is kept so that its disabled entry can be read after the
        // row is removed.
        Map<String, Object> first = report(20, "{\"snNum\":\"SN-LIST-1\",\"uavModel\":\"M300\",\"type\":0}");
        report(20, "{\"snNum\":\"SN-LIST-2\",\"uavModel\":\"Mini 3\",\"type\":1}");
        MyUAVActivity screen = open(MyUAVActivity.class, () -> MyUAVActivity.launch(host, false));
        ListView list = screen.findViewById(R.id.xlistview);
        // Rows carry a label prefix before the SN, and both must have loaded. Row order is not
        // assumed, so the row is found by indexOf.
        waitFor(() -> column(list, R.id.tv_uav_sn_code).containsAll(List.of("SN编号：SN-LIST-1", "SN编号：SN-LIST-2")));
        int row = column(list, R.id.tv_uav_sn_code).indexOf("SN编号：SN-LIST-1");
        assertEquals("无人航空器型号：M300", column(list, R.id.tv_uav_model).get(row));

        // A long click on the row's layout_item opens a list dialog, and the test expects its
        // first entry to disable the drone.
        OldScreens.row(list, row).findViewById(R.id.layout_item).performLongClick();
        pick(0);
        // The disabled drone drops out of the list once it reloads, while the other drone stays.
        waitFor(() -> !column(list, R.id.tv_uav_sn_code).contains("SN编号：SN-LIST-1"));
        assertEquals(true, first.get("disabled"));
        assertTrue(column(list, R.id.tv_uav_sn_code).contains("SN编号：SN-LIST-2"));
    }

    @Test
    public void holdingADroneRowOpensOnlyTheDisableDialog() {
        report(20, "{\"snNum\":\"SN-HOLD-1\",\"type\":0}");
        MyUAVActivity screen = open(MyUAVActivity.class, () -> MyUAVActivity.launch(host, false));
        ListView list = screen.findViewById(R.id.xlistview);
        // More than one child is needed because the list has header views. The child at
        // getHeaderViewsCount is then the first data row.
        waitFor(() -> list.getChildCount() > 1 && column(list, R.id.tv_uav_sn_code).contains("SN编号：SN-HOLD-1"));
        View item = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.layout_item);
        long down = SystemClock.uptimeMillis();
        // A real touch sequence is used instead of performLongClick: DOWN at (5,5), then the main
        // looper clock moves past the long-press timeout plus 200 ms so that the long press fires,
        // then UP.
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Had the release also counted as a click, an activity would have been started; the dialog
        // must show and nothing must be started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void flightCodesListTheTakeOffsAndOpenOnesCodeWithItsChecks() {
        Map<String, Object> uav = report(20, "{\"snNum\":\"SN-CODE-9\",\"type\":0}");
        // The take-off report refers to the drone through its generated id. The key hight is
        // spelled the way the screens read it.
        Map<String, Object> takeOff = report(19, "{\"uavId\":" + uav.get("id") + ",\"address\":\"Wuyuan Bay\",\"hight\":\"80\"}");
        // The check record links to the take-off through codeId, and the code screen's json extra
        // must carry it.
        backend.store.insert("old_uav_code_checks", Map.of("codeId", takeOff.get("id"), "userName", "Officer Lin",
                "orgName", "Siming Station", "createdTime", "2026-12-01 10:00"));
        UAVCodeListActivity screen = open(UAVCodeListActivity.class, () -> UAVCodeListActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.tv_code).contains("SN编码：SN-CODE-9"));
        int row = column(list, R.id.tv_code).indexOf("SN编码：SN-CODE-9");
        assertEquals("飞行位置：Wuyuan Bay", column(list, R.id.tv_address).get(row));

        OldScreens.row(list, row).findViewById(R.id.layout_item).performClick();
        // The row click opens a list dialog, and its first entry is expected to start the code
        // screen.
        pick(0);
        // A one-slot array lets the lambda keep the intent. getNextStartedActivity consumes what
        // it returns, so the intent has to be stored on the poll that finds it.
        Intent[] code = new Intent[1];
        waitFor(() -> (code[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(UAVShowCodeActivity.class.getName(), code[0].getComponent().getClassName());
        assertTrue(code[0].getStringExtra("json").contains("Officer Lin"));
        // filePath must name a non-empty file that the list screen wrote before starting the code
        // screen.
        assertTrue(new File(code[0].getStringExtra("filePath")).length() > 0);
    }

    @Test
    public void takeOffReportIsSentAndShowsItsFlightCode() {
        String uavId = String.valueOf(report(20, "{\"snNum\":\"SN-FLY-5\",\"type\":0}").get("id"));
        UAVReportTakeOffActivity screen = open(UAVReportTakeOffActivity.class,
                () -> UAVReportTakeOffActivity.launch(host, Integer.parseInt(uavId)));
        Location fix = new Location("gps");
        fix.setLatitude(24.51);
        fix.setLongitude(118.17);
        // The GPS fix is wrapped in a BDLocation with an address and pushed through
        // LocationListenerManager. Idling the main looper runs the callbacks it posted.
        BDLocation location = new BDLocation(fix);
        location.setAddr(new Address.Builder().city("Xiamen").district("Siming").street("Guanyin Hill").build());
        LocationListenerManager.getInstance(screen).notifyLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        value(screen, R.id.uav_take_off_range_layout, "500");
        screen.findViewById(R.id.enter_btn).performClick();
        // With range filled and altitude empty, enter must stop at the altitude hint.
        assertEquals(screen.getString(R.string.uav_take_off_altitude_hint), ShadowToast.getTextOfLatestToast());

        value(screen, R.id.uav_take_off_altitude_layout, "120");
        screen.findViewById(R.id.uav_take_off_time_layout).performClick();
        // The time field opens pickers in turn, and each OK accepts its preset value.
        clickDialogButton(screen.getString(android.R.string.ok));
        clickDialogButton(screen.getString(android.R.string.ok));
        screen.findViewById(R.id.enter_btn).performClick();

        waitFor(screen::isFinishing);
        // The report is found by the street from the pushed location, which shows the address
        // reached the upload.
        Map<?, ?> takeOff = sent(19, "Guanyin Hill");
        assertEquals(Double.valueOf(uavId), takeOff.get("uavId"));
        assertEquals("500", takeOff.get("range"));
        assertEquals("120", takeOff.get("hight"));
        // takeOffTime is sent as two comma-separated runs of digits.
        assertTrue(String.valueOf(takeOff.get("takeOffTime")).matches("\\d+,\\d+"));
        // After a successful send, the screen starts the code screen with a non-empty image file.
        Intent code = shadowOf(screen).getNextStartedActivity();
        assertEquals(UAVShowCodeActivity.class.getName(), code.getComponent().getClassName());
        assertTrue(new File(code.getStringExtra("filePath")).length() > 0);
    }

    @Test
    public void flightCodeShowsItsCheckRecords() {
        String checks = "[{\"userName\":\"Officer Lin\",\"orgName\":\"Siming Station\",\"createdTime\":\"2026-12-01 10:00\"},"
                + "{\"userName\":\"Officer Wu\",\"orgName\":\"Huli Station\",\"createdTime\":\"2026-12-02 09:30\"}]";
        // The code screen is opened with a path that does not exist and two check records. The
        // list fills without any network call, so no waitFor is needed, and rows follow the JSON
        // order.
        UAVShowCodeActivity screen = open(UAVShowCodeActivity.class, () -> UAVShowCodeActivity.start(host, "/tmp/none.jpg", checks));
        ListView list = screen.findViewById(R.id.xlistview);
        assertEquals(List.of("核查人：Officer Lin", "核查人：Officer Wu"), column(list, R.id.tv_user_name));
        assertEquals("核查人单位：Huli Station", column(list, R.id.tv_org_name).get(1));
    }

    @Test
    public void certificateRegisterSendsTheCertificate() {
        UAVCertificateRegisterActivity screen = open(UAVCertificateRegisterActivity.class, () -> UAVCertificateRegisterActivity.launch(host));
        screen.findViewById(R.id.uav_certificate_type_layout).performClick();
        // pick(1) in the type dialog comes back below as type 1.0; pick(0) takes the first licence
        // authority.
        pick(1);
        screen.findViewById(R.id.uav_certificate_licence_authority_layout).performClick();
        pick(0);
        fillCertificate(screen, "CERT-2026-031", "Class B");
        screen.findViewById(R.id.enter_btn).performClick();

        waitFor(() -> sent(21, "CERT-2026-031") != null);
        Map<?, ?> certificate = sent(21, "CERT-2026-031");
        assertEquals("Class B", certificate.get("credentialLevel"));
        assertEquals(1.0, certificate.get("type"));
        // credentialDate is sent as an epoch-milliseconds number taken from the picker's preset
        // date, so it only has to be positive.
        assertTrue(((Number) certificate.get("credentialDate")).longValue() > 0);
    }

    @Test
    public void submittingTheCertificateTwiceSendsItOnce() {
        UAVCertificateRegisterActivity screen = open(UAVCertificateRegisterActivity.class, () -> UAVCertificateRegisterActivity.launch(host));
        screen.findViewById(R.id.uav_certificate_type_layout).performClick();
        pick(1);
        screen.findViewById(R.id.uav_certificate_licence_authority_layout).performClick();
        pick(0);
        fillCertificate(screen, "CERT-2026-033", "Class C");
        screen.findViewById(R.id.enter_btn).performClick();
        // Enter is pressed twice with no dialog in between, and only one report may reach the
        // store.
        screen.findViewById(R.id.enter_btn).performClick();

        waitFor(screen::isFinishing);
        assertReportedOnce("CERT-2026-033");
    }

    @Test
    public void certificateRegisterSendsTheTakenPhoto() throws Exception {
        UAVCertificateRegisterActivity screen = open(UAVCertificateRegisterActivity.class, () -> UAVCertificateRegisterActivity.launch(host));
        // capture_record wraps a GridView of photo tiles. Tile 0's item opens the source dialog.
        GridView tiles = find(screen.findViewById(R.id.capture_record), GridView.class);
        tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.item).performClick();
        // The first source entry starts a camera intent for result, and its EXTRA_OUTPUT Uri is
        // where the screen expects the photo.
        pick(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // No camera runs under Robolectric, so the test writes a 40x30 JPEG at that path itself
        // before reporting success.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty. The screen has to use the output path it chose, which the
        // final assertion compares with filePath.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        screen.findViewById(R.id.uav_certificate_type_layout).performClick();
        pick(0);
        fillCertificate(screen, "CERT-2026-032", "Class A");
        screen.findViewById(R.id.enter_btn).performClick();

        waitFor(() -> sent(21, "CERT-2026-032") != null);
        assertEquals(photo.getPath(), sent(21, "CERT-2026-032").get("filePath"));
    }

    @Test
    public void myCertificatesListTheRegisteredOnes() {
        // credentialDate is given in epoch milliseconds. Type 0 must render as the type label
        // asserted below.
        report(21, "{\"type\":0,\"credentialNum\":\"CERT-LIST-4\",\"credentialLevel\":\"Class A\",\"credentialDate\":1764547200000}");
        MyUAVCertificateListActivity screen = open(MyUAVCertificateListActivity.class, () -> MyUAVCertificateListActivity.launch(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.tv_uav_certificate_code).contains("证书编号：CERT-LIST-4"));
        int row = column(list, R.id.tv_uav_certificate_code).indexOf("证书编号：CERT-LIST-4");
        assertEquals("证书类型：民航局执照", column(list, R.id.tv_uav_certificate_type).get(row));
        assertEquals("证书等级：Class A", column(list, R.id.tv_uav_certificate_grade).get(row));
    }

    @Test
    public void feedbackRecordsListTheMessagesAndTheirReplyState() {
        // replyStatus 1 and 0 must render as the two different status labels asserted at the end.
        backend.store.insert("old_uav_feedbacks", Map.of("title", "Flight zone unclear", "content", "Is the bay open?", "replyStatus", 1,
                "createTime", "2026-12-01 10:00:00"));
        backend.store.insert("old_uav_feedbacks", Map.of("title", "Code not shown", "content", "Blank image", "replyStatus", 0,
                "createTime", "2026-12-02 10:00:00"));
        UAVFeedbackRecordActivity screen = open(UAVFeedbackRecordActivity.class, () -> UAVFeedbackRecordActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> column(list, R.id.tv_title).containsAll(List.of("Flight zone unclear", "Code not shown")));
        // The status column is read once, and each row is located through its title, because row
        // order is not assumed.
        List<String> states = column(list, R.id.tv_status);
        assertEquals("已回复", states.get(column(list, R.id.tv_title).indexOf("Flight zone unclear")));
        assertEquals("未回复", states.get(column(list, R.id.tv_title).indexOf("Code not shown")));
    }

    @Test
    public void suppleInfoIsSentAndOpensTheDroneManager() {
        UAVSuppleInfoActivity screen = open(UAVSuppleInfoActivity.class, () -> UAVSuppleInfoActivity.start(host, false));
        screen.findViewById(R.id.layout_unit_type).performClick();
        // pick(1) in the unit-type dialog is stored on the user as the string 1 in uavType.
        pick(1);
        ((EditText) screen.findViewById(R.id.et_house_address)).setText("12 Zhongshan Road");
        ((EditText) screen.findViewById(R.id.et_live_address)).setText("8 Hubin North Road");
        ((EditText) screen.findViewById(R.id.et_email)).setText("pilot@example.com");
        screen.findViewById(R.id.tv_submit).performClick();

        waitFor(screen::isFinishing);
        // The user row is found by the username that signIn gave LocationHelper.
        Map<String, Object> user = backend.store.find("old_users", "username", "oldguard");
        assertEquals("12 Zhongshan Road", user.get("domicileAddress"));
        assertEquals("pilot@example.com", user.get("email"));
        assertEquals("1", user.get("uavType"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After the success toast, the screen must have started UAVManagerActivity.
        assertEquals(UAVManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the certificate's number and grade, and takes both dates as the pickers offer them. */
    private void fillCertificate(UAVCertificateRegisterActivity screen, String code, String grade) {
        // Both date fields are set by opening their pickers and pressing OK on the preset date, so
        // the dates depend on the picker defaults.
        value(screen, R.id.uav_certificate_code_layout, code);
        screen.findViewById(R.id.uav_certificate_date_layout).performClick();
        clickDialogButton(screen.getString(android.R.string.ok));
        screen.findViewById(R.id.uav_certificate_effective_date_layout).performClick();
        clickDialogButton(screen.getString(android.R.string.ok));
        value(screen, R.id.uav_certificate_grade_layout, grade);
    }

    /** Gives a second, wrongly queued upload time to arrive, then checks one report holds the text. */
    private void assertReportedOnce(String text) {
        // The main looper is drained for two seconds of wall-clock time, so that a delayed second
        // upload has time to land before reports holding the text are counted.
        long settle = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < settle) shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, backend.store.list("old_collect_reports").stream()
                .filter(report -> String.valueOf(report.get("attachData")).contains(text)).count());
    }
}
