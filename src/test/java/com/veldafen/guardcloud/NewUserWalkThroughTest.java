/*
 * Replays steps that failed for a new user on the older screens, each against the stub backend
 * while signed in as a fixed user. Covered are the first-start policy, web pages, time and size
 * formatting, the news list, the map picker, cached records and form titles. Most tests seed the
 * backend store or the local ReportDatabase, open a screen with SignedInScreens.open, and wait for
 * the view or the store to change. Records that are cached but not yet uploaded are written
 * straight into ReportDatabase by cache() and opened through CacheRecordActivity. From there, a
 * row click starts the matching detail or edit screen, which open then picks up with an empty
 * starter.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.ee110.IllegalParkingActivity;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.utils.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stub.backend.BackendServer;

/** The older screens that failed a new user: the first start's policy, web pages, durations and sizes, news, map markers, cached records and forms. */
@RunWith(RobolectricTestRunner.class)
public class NewUserWalkThroughTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void signIn() {
        // The user name set here matches the user that cache() writes on each record, which is how
        // the cache list finds them.
        host = SignedInScreens.signIn(backend, "token-new-user");
        LocationHelper.getInstance(host).setUserName("oldguard");
    }

    @Test
    public void firstStartAcceptsThePolicyAndOpensLogin() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The welcome screen finishes by itself; the guide screen is then built from the intent it
        // started.
        waitFor(welcome::isFinishing);
        ShowWelcomePicture guide = Robolectric.buildActivity(ShowWelcomePicture.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.button).performClick();
        // Confirming the policy dialog opens the login screen and records on LocationHelper that
        // the guide was shown.
        SignedInScreens.clickDialogButton(guide.getString(R.string.protocol_and_policy_confirm));

        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocationHelper.getInstance(guide).isGuideShown());
    }

    @Test
    public void webPageGetsTheSessionCookieAndOpensNoBrowser() {
        String url = backend.baseUrl() + "api/kaoti_exam?id=7";
        WebActivity page = open(WebActivity.class, () -> WebActivity.createIntent(host, url, "Exam"));
        // The page loads the given URL inside its own WebView.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // No activity was started, so the page did not open an external browser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The session token from signIn is set as the sid cookie for the page's URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("sid=token-new-user"));
    }

    @Test
    public void trainingDetailShowsTheTotalTimeInHoursMinutesSeconds() {
        // The backend record and the bean passed to the screen carry the same id, title and
        // totalTime.
        backend.store.insert("old_trainings", Map.of("id", 71, "title", "Fire drill", "totalTime", 600, "slaveTrainingStatus", 4, "createTime", "1700000000000"));
        TrainDetailActivity screen = open(TrainDetailActivity.class, () -> TrainDetailActivity.launchWithBean(host,
                "{\"id\":71,\"title\":\"Fire drill\",\"totalTime\":600,\"slaveTrainingStatus\":4}"));
        TextView total = screen.findViewById(R.id.train_total);
        // A totalTime of 600 is shown as 00:10:00: 600 / 3600 gives 0 hours, 600 % 3600 / 60 gives
        // 10 minutes and 600 % 60 gives 0 seconds.
        waitFor(() -> "00:10:00".equals(total.getText().toString()));
    }

    @Test
    public void attachmentsShowTheSizeTheServerGives() {
        String files = "[{\"fileId\":21,\"fileName\":\"route.pdf\",\"fileSize\":\"2048\",\"fileContentType\":\"application/pdf\"}]";
        TaskAttachFileListActivity screen = open(TaskAttachFileListActivity.class, () -> TaskAttachFileListActivity.start(host, files));
        View row = OldScreens.row(screen.findViewById(R.id.xlistview), 0);
        // The fileSize string "2048" becomes 2048 / 1024 = 2.0 and is shown with one decimal and
        // KB.
        assertEquals("2.0KB", ((TextView) row.findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void topNewsListsEachNewsOnce() throws InterruptedException {
        // Clearing first means the list holds only these two news items.
        backend.store.list("old_top_news").clear();
        backend.store.insert("old_top_news", Map.of("id", 81, "title", "Harbour patrol", "createdTime", "1700000000000", "contentType", "0"));
        backend.store.insert("old_top_news", Map.of("id", 82, "title", "Volunteers thanked", "createdTime", "1700000000000", "contentType", "0"));
        TopNewsListActivity screen = open(TopNewsListActivity.class, () -> TopNewsListActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) >= 2);
        // After both rows appear, the test waits another 1.5 seconds. A second load that added the
        // same news again would have time to show up before the exact count is checked.
        long settle = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals(2, OldScreens.rows(list.getAdapter()));
    }

    @Test
    public void mapPickerGivesBackTheAddressItWasOpenedWithOnce() {
        MonitorPointCollectActivity form = open(MonitorPointCollectActivity.class, () -> MonitorPointCollectActivity.start(host));
        Location fix = new Location("gps");
        fix.setLatitude(24.45);
        fix.setLongitude(118.08);
        BDLocation location = new BDLocation(fix);
        location.setAddr(new Address.Builder().city("Xiamen").district("Huli").street("Chengyi Street").build());
        // The form takes its address from this fix, and that address is what the map picker
        // receives.
        LocationListenerManager.getInstance(form).notifyLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The image on the address row starts the map picker for a result.
        form.findViewById(R.id.collect_address_layout).findViewById(R.id.right_attach_img).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built from the captured intent, so it sees exactly what the form handed
        // over.
        CustomMapView map = Robolectric.buildActivity(CustomMapView.class, pick.intent).setup().get();
        map.findViewById(R.id.enter_btn).performClick();
        // The result comes back as JSON under the "markers" extra. Exactly one marker is expected,
        // carrying the address the picker was opened with.
        MarkerWrapper picked = new Gson().fromJson(shadowOf(map).getResultIntent().getStringExtra("markers"), MarkerWrapper.class);
        assertEquals(1, picked.getMarkers().size());
        assertEquals("XiamenHuliChengyi Street", picked.getMarkers().get(0).getAddress());
    }

    @Test
    public void cachedRecordUploadedFromItsDetailLeavesTheCache() {
        cache(CollectConstants.CollectType.MONITOR_POINT_COLLECT.ordinal(), "Camera at East Gate", "{}", "tempPath_east_gate");
        // The number 410 is passed here and again to queryRecords below, so both look at the same
        // set of records.
        CacheRecordActivity cacheList = open(CacheRecordActivity.class, () -> CacheRecordActivity.start(host, 410));
        ListView list = cacheList.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 1);
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        // The row click already started the detail screen, so open only picks it up.
        MonitorPointCollectDetailActivity detail = open(MonitorPointCollectDetailActivity.class, () -> { });

        detail.findViewById(R.id.upload_button).performClick();
        waitFor(() -> detail.getString(R.string.upload_collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.find("old_collect_reports", "subject", "Camera at East Gate") != null);
        // After the upload succeeds, the record is no longer among the cached records the database
        // returns.
        assertTrue(ReportDatabase.getInstance(host).queryRecords(false, 410).isEmpty());
    }

    @Test
    public void cachedPoliceParkingRecordShowsItsFieldsAndIsSent() throws Exception {
        // A user carrying card, real name and police code fields is saved before the parking
        // record is opened.
        NetworkUtils.saveUser(host, new Gson().fromJson("{\"card\":\"350203199202021111\",\"realName\":\"Lu Qi\",\"policeCode\":\"350021\"}", AttachUserResult.class));
        StringBuilder report = new StringBuilder("{\"main_line\":\"Ring Road\",\"sub_line\":\"North Section\",\"carCategoryCode\":\"02\","
                + "\"carCategoryName\":\"小型汽车\",\"carNum\":\"闽D12345\",\"illegalAreaCode\":\"350203\",\"illegalAreaName\":\"思明\","
                + "\"illegalLoadCode\":\"A1\",\"illegalLoadName\":\"Ring Road\",\"illegalLoadSectionCode\":\"02\",\"illegalLoadSectionName\":\"North Section\","
                + "\"illegalBehaviorCode\":\"801FD\",\"illegalBehaviorName\":\"在禁止停车的道路上停车的\",\"illegalAddress\":\"Hubin South Road\"");
        StringBuilder paths = new StringBuilder();
        // Each empty photo file is created for real. Its path goes into the report JSON under the
        // field named by the angle and is also appended to the comma-separated filepaths, with no
        // comma before the first path.
        for (String angle : new String[]{"frontClosePath", "frontAllPath", "backAllPath"}) {
            File photo = new File(host.getCacheDir(), "police_" + angle + ".jpg");
            photo.createNewFile();
            report.append(",\"").append(angle).append("\":\"").append(photo.getPath()).append('"');
            paths.append(paths.length() == 0 ? "" : ",").append(photo.getPath());
        }
        // The closing brace completes the report JSON that has been built up across the loop.
        cache(CollectConstants.CollectType.ILLEGAL_PARK_COLLECT.ordinal(), "闽D12345", report.append('}').toString(), paths.toString());
        CacheRecordActivity cacheList = open(CacheRecordActivity.class, () -> CacheRecordActivity.start(host, 410));
        ListView list = cacheList.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 1);
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        // Clicking a parking record first shows a dialog, and choosing its first entry opens the
        // parking screen.
        TaskModuleAndRecordScreensTest.pickFromDialog(0);
        IllegalParkingActivity screen = open(IllegalParkingActivity.class, () -> { });

        // The category and section texts come from the names in the cached JSON, not from their
        // codes.
        assertEquals("小型汽车", ((TextView) screen.findViewById(R.id.car_category_text)).getText().toString());
        assertEquals("North Section", ((TextView) screen.findViewById(R.id.load_duan_text)).getText().toString());
        // Counting before the commit makes index before the position of the newly sent record.
        int before = backend.store.list("ee110_illegal_parks").size();
        screen.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> backend.store.list("ee110_illegal_parks").size() > before);
        Map<String, Object> sent = backend.store.list("ee110_illegal_parks").get(before);
        assertEquals("闽D12345", sent.get("hphm"));
        // The sent location code is the fixed value "A102000", checked as sent.
        assertEquals("A102000", sent.get("wfdddm"));
    }

    @Test
    public void personnelCollectAsksForTheHomeTown() {
        PersonnelCollectActivity collect = open(PersonnelCollectActivity.class, () -> PersonnelCollectActivity.launch(host));
        ((EditText) collect.findViewById(R.id.idcard_number)).setText("350203199001011234");
        ((EditText) collect.findViewById(R.id.person_name)).setText("Lin Hai");
        collect.findViewById(R.id.enter_btn).performClick();
        // Only the ID number and the name are filled in, so submitting stops with the prompt
        // asking for the household address.
        assertEquals(collect.getString(R.string.please_input_hj_address), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void houseAndUnitFormsTitleTheStandardAddressPlainly() {
        StandardAddressBean address = new Gson().fromJson("{\"id\":5,\"standardAddress\":\"5 Lotus Lane\"}", StandardAddressBean.class);
        Activity house = open(BasicCheckAddHouseActivity.class, () -> BasicCheckAddHouseActivity.startWithStandardAddress(host, address));
        Activity unit = open(BasicCheckAddUnitActivity.class, () -> BasicCheckAddUnitActivity.start(host, address));
        for (Activity form : new Activity[]{house, unit}) {
            // Both forms tag their standard address row "standard_address", and texts flattens
            // that row to its label and its value.
            String row = MonitorPointScreensTest.texts(form.getWindow().getDecorView().findViewWithTag("standard_address"));
            assertTrue(row, row.startsWith("Standard address\n"));
            // The row must not contain a percent sign, so no unfilled format pattern shows in the
            // title.
            assertFalse(row, row.contains("%"));
        }
    }

    /** Keeps a record in the report database as the collection screens cache one. */
    private void cache(int collectType, String subject, String attachData, String filepaths) {
        // The fields set here are what the cache list and the detail screens read back; leaving
        // the user unset would keep the record out of the list.
        CollectReportBean report = new CollectReportBean();
        report.setCollect_type(collectType);
        report.setSubject(subject);
        report.setUser("oldguard");
        report.setSave_time(System.currentTimeMillis());
        report.setFilepaths(filepaths);
        report.setAttachData(attachData);
        // The CACHE role marks the record as kept locally and not yet uploaded.
        report.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        ReportDatabase.getInstance(host).insert(report);
    }
}
