/*
 * Drives the older collection screens against BackendServer: the report-address form and its
 * house-address dialog page, the report-record list, cached records and their upload, car
 * collection with its photo and tip dialog, and the car, case and cache detail screens. setUp
 * grants permissions, loads ApiConfig, registers a session token and sets it and the user name on
 * LocationHelper. Screens are opened through SignedInScreens.open, given the call that launches
 * them, and results of sub-screens such as the address search and the camera are fed back with
 * receiveResult. Cached records are written straight into ReportDatabase by cache(), and checks
 * read the rows the screens send to the store.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.OldScreens.type;
import static com.veldafen.guardcloud.SettingsActivationAndRoleScreensTest.pick;
import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.LocationHelper;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.widget.CheckBox;
import com.veldafen.widget.dialog.ConfirmDialog;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

/** The older collection screens: report addresses, cached records, car collection and the case and cache details. */
@RunWith(RobolectricTestRunner.class)
public class AddressCarAndCacheScreensTest {

    /**
     * Taken from SignedInScreens when the test instance is built, so every test in it uses that
     * backend.
     */
    private final BackendServer server = SignedInScreens.backend();
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        ApiConfig.getInstance(app).load(true);
        server.store.insert("old_sessions", Map.of("token", "token-address-car-cache", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-address-car-cache");
        LocationHelper.getInstance(app).setUserName("oldguard");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void reportAddressSendsTheWorkUnitWithItsSearchedAddress() {
        AddReportAddressActivity screen = open(AddReportAddressActivity.class, () -> AddReportAddressActivity.start(host, 7002));
        // Collect-method choice 0 is the work-unit kind, which takes a company name and a searched
        // address.
        click(screen, R.id.select_info_collect_method);
        pick(0);
        type(screen, R.id.company_name_input, "Lotus Tea House");
        searchAddress(screen, "5 Lotus Lane", "C-5");
        click(screen, R.id.add_btn);
        // The looper is idled two simulated seconds between add and confirm so whatever add_btn
        // posts has run before confirm_add_btn is clicked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(screen, R.id.confirm_add_btn);
        waitFor(screen::isFinishing);
        // The sent row is found by work-unit name and must carry the searched address, its code
        // and the signed-in user name.
        Map<String, Object> sent = server.store.find("old_report_addresses", "workUnitName", "Lotus Tea House");
        assertEquals("5 Lotus Lane", sent.get("address"));
        assertEquals("C-5", sent.get("addressCode"));
        assertEquals("oldguard", sent.get("username"));
    }

    @Test
    public void houseAddressIsAddedOnceTheDialogPageIsConfirmed() {
        AddReportAddressActivity screen = open(AddReportAddressActivity.class, () -> AddReportAddressActivity.start(host, 7002));
        click(screen, R.id.select_info_collect_method);
        // Choice 1 is the house kind, which sends no company name.
        pick(1);
        searchAddress(screen, "Room 302, 5 Lotus Lane", "H-302");
        click(screen, R.id.add_btn);
        // For a house address add_btn opens CustomWebViewDialogActivity for a result instead of
        // sending at once.
        ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
        CustomWebViewDialogActivity dialog = Robolectric.buildActivity(CustomWebViewDialogActivity.class, page.intent).setup().get();
        // The dialog's web view must have loaded the dialog page URL from ApiConfig.
        assertEquals(ApiConfig.getInstance(app).getDialogPageUrl(), shadowOf((android.webkit.WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl());
        click(dialog, R.id.confirm_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The screen gets RESULT_OK with null data; the confirmation alone adds the searched
        // address as the list's only row.
        shadowOf(screen).receiveResult(page.intent, Activity.RESULT_OK, null);
        ListView list = screen.findViewById(R.id.xlistview);
        assertEquals(1, OldScreens.rows(list.getAdapter()));
        assertTrue(((TextView) ((android.view.ViewGroup) OldScreens.row(list, 0)).getChildAt(0)).getText().toString().contains("Room 302, 5 Lotus Lane"));
    }

    @Test
    public void reportRecordsListTheUsersReportedAddresses() {
        // Two rows for this user and one for another; only this user's rows may be listed.
        server.store.insert("old_report_addresses", Map.of("username", "oldguard", "type", 1, "workUnitName", "Lotus Tea House", "address", "5 Lotus Lane"));
        server.store.insert("old_report_addresses", Map.of("username", "oldguard", "type", 0, "address", "Room 302, 5 Lotus Lane"));
        server.store.insert("old_report_addresses", Map.of("username", "someone", "type", 0, "address", "Elsewhere"));
        AddReportAddressActivity caller = open(AddReportAddressActivity.class, () -> AddReportAddressActivity.start(host, 7002));
        CollectReportRecordListActivity screen = open(CollectReportRecordListActivity.class, () -> click(caller, R.id.right_text));
        ListView list = screen.findViewById(R.id.listview);
        // mine counts every store row for this user, so other rows for the same user in the table
        // are expected in the list as well.
        long mine = server.store.list("old_report_addresses").stream().filter(a -> "oldguard".equals(a.get("username"))).count();
        waitFor(() -> OldScreens.rows(list.getAdapter()) == mine);
        assertTrue(((TextView) ((android.view.ViewGroup) OldScreens.row(list, 0)).getChildAt(0)).getText().toString().contains("5 Lotus Lane"));
    }

    @Test
    public void cachedRecordsAreListedAndUploadedTogether() {
        // Two records cached in ReportDatabase; the list must show both before upload.
        cache("Harbour Loans Ltd");
        cache("Night lending at the pier");
        CacheRecordActivity screen = open(CacheRecordActivity.class, () -> CacheRecordActivity.start(host, 410));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 2);
        // right_text is clicked before upload_button; both cached subjects are then expected in
        // old_collect_reports.
        click(screen, R.id.right_text);
        click(screen, R.id.upload_button);
        waitFor(() -> server.store.find("old_collect_reports", "subject", "Harbour Loans Ltd") != null
                && server.store.find("old_collect_reports", "subject", "Night lending at the pier") != null);
    }

    @Test
    public void carCollectionSendsThePlateColourAndAddressWithThePhoto() throws Exception {
        CarCollectActivity screen = open(CarCollectActivity.class, () -> CarCollectActivity.launch(host));
        // The photo is taken first so the send has a file to attach.
        Uri photo = photograph(screen);
        type(screen, R.id.car_number, "闽D12345");
        type(screen, R.id.address, "12 Harbour Road");
        click(screen, R.id.car_color_layout);
        // Colour choice 1 must be stored as entry 1 of the car_color array, checked below.
        pick(1);
        click(screen, R.id.enter_btn);
        waitFor(() -> server.store.find("old_car_collections", "plateNumber", "闽D12345") != null);
        Map<String, Object> car = server.store.find("old_car_collections", "plateNumber", "闽D12345");
        assertEquals(app.getResources().getStringArray(R.array.car_color)[1], car.get("plateColor"));
        assertEquals("12 Harbour Road", car.get("address"));
        // files holds the photo's local path, the same path the camera was told to write to.
        assertEquals(photo.getPath(), car.get("files"));
    }

    /** Takes the car's photo through the screen's camera request. */
    private static Uri photograph(CarCollectActivity screen) throws Exception {
        click(screen, R.id.car_photo);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen chooses the output file; its folder is created and a 40 by 30 JPEG written
        // there, as a camera would, before RESULT_OK with null data is returned.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new java.io.File(photo.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    /** Opens the car collection, photographs the car, fills its plate, address and colour, and sends it. */
    private CarCollectActivity sendCar(String plate, String address) throws Exception {
        CarCollectActivity screen = open(CarCollectActivity.class, () -> CarCollectActivity.launch(host));
        photograph(screen);
        type(screen, R.id.car_number, plate);
        type(screen, R.id.address, address);
        click(screen, R.id.car_color_layout);
        pick(1);
        click(screen, R.id.enter_btn);
        // Returns without waiting; callers wait for the store row or the tip dialog themselves.
        return screen;
    }

    @Test
    public void collectTipTickedOffOnceIsNotShownForTheNextCar() throws Exception {
        // A collect notice in the store makes a tip ConfirmDialog appear after the first send.
        server.store.insert("old_collect_notices", Map.of("text", "Photograph the whole plate"));
        CarCollectActivity first = sendCar("闽D70001", "8 Quay Street");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        // The dialog's checkbox is ticked before confirming, which should keep the tip from
        // showing for the next car.
        DroneAndFlightCodeScreensTest.find(tip.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        SignedInScreens.clickDialogButton(first.getString(R.string.confirm));
        waitFor(() -> server.store.find("old_car_collections", "plateNumber", "闽D70001") != null);

        sendCar("闽D70002", "9 Quay Street");
        waitFor(() -> server.store.find("old_car_collections", "plateNumber", "闽D70002") != null);
        // Across both sends only one ConfirmDialog was ever shown, so the second car went through
        // without the tip.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof ConfirmDialog).count());
    }

    @Test
    public void carDetailShowsTheCollectionFromTheList() {
        Map<String, Object> car = server.store.insert("old_car_collections", Map.of("plateNumber", "闽D54321", "plateColor", "蓝",
                "address", "3 Ferry Street", "contents", "parked on the pavement"));
        // The store returns the id as a string; it is parsed to the int extra collValue, as the
        // list passes it.
        Intent fromList = new Intent(host, CarCollectDetailActivity.class).putExtra("collValue", Integer.parseInt((String) car.get("id")));
        CarCollectDetailActivity screen = open(CarCollectDetailActivity.class, () -> host.startActivity(fromList));
        // Fields fill after the detail loads, so the plate is waited for before the others are
        // read.
        waitFor(() -> "闽D54321".equals(text(screen, R.id.car_number)));
        assertEquals("3 Ferry Street", text(screen, R.id.car_address));
        assertEquals("parked on the pavement", text(screen, R.id.des_content));
    }

    @Test
    public void caseDetailShowsTheUploadedCaseWithItsUploader() {
        Map<String, Object> report = server.store.insert("old_collect_reports", Map.of("subject", "Bike stolen",
                "content", "Blue bike taken at the gate", "user", "oldguard", "save_time", 1700000000000L));
        CaseInputDetailActivity screen = open(CaseInputDetailActivity.class, () -> CaseInputDetailActivity.start(host, Integer.parseInt((String) report.get("id"))));
        waitFor(() -> "Bike stolen".equals(text(screen, R.id.tv_topic)));
        assertEquals("Blue bike taken at the gate", text(screen, R.id.tv_descript));
        // The uploader field must show the account's display name followed by its phone in
        // parentheses.
        assertTrue(text(screen, R.id.uploader).contains("Old Guard(13800000000)"));
    }

    /** CollectCacheDetailActivity, the cache detail that MonitorPointCollectDetailActivity extends, uploads the record. */
    @Test
    public void cacheDetailUploadsTheCachedRecord() {
        CollectReportBean report = cache("Camera at North Gate");
        MonitorPointCollectDetailActivity screen = open(MonitorPointCollectDetailActivity.class,
                () -> MonitorPointCollectDetailActivity.startFromCache(host, new Gson().toJson(report)));
        click(screen, R.id.upload_button);
        waitFor(() -> server.store.find("old_collect_reports", "subject", "Camera at North Gate") != null);
    }

    /** Keeps a record in the report database as the collection screens cache one. */
    private CollectReportBean cache(String subject) {
        CollectReportBean report = new CollectReportBean();
        // Collect type and record role are stored as enum ordinals; the monitor-point type and
        // CACHE role mark it as a cached monitor-point record.
        report.setCollect_type(CollectConstants.CollectType.MONITOR_POINT_COLLECT.ordinal());
        report.setSubject(subject);
        report.setUser("oldguard");
        report.setSave_time(System.currentTimeMillis());
        // filepaths is derived from the subject's hashCode, so each subject gets its own value.
        report.setFilepaths("tempPath_" + subject.hashCode());
        report.setAttachData("{}");
        report.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        ReportDatabase.getInstance(app).insert(report);
        return report;
    }

    /** Opens the address search of the collect view and returns the picked address to the screen. */
    private static void searchAddress(Activity screen, String address, String code) {
        click(screen, R.id.work_unit_addr_search);
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        // The search must open WorkUnitAddressSearchActivity; its result is answered with address
        // and address_code extras.
        assertEquals(WorkUnitAddressSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("address", address).putExtra("address_code", code));
    }

    private static String text(Activity screen, int id) {
        // The cast fails if the id does not belong to a TextView, so callers must pass text fields
        // only.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
