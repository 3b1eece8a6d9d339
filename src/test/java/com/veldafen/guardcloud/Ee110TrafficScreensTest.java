/*
 * Drives the traffic-collection screens under Robolectric against the BackendServer stub. setUp
 * grants permissions, enables GPS, saves a user with the CARD value through NetworkUtils and pins
 * LocationHelper to fixed coordinates and an address. It also seeds two zebra crossings, guarded
 * by a lookup so that repeated runs do not insert them twice, and builds a bare host Activity.
 * Tests open screens, feed camera and chooser results back through shadow receiveResult, and
 * assert on rows the screens wrote. Reflection reads private state of the zebra collect screen and
 * resets the Ee110Dispatcher singleton.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.ee110.ChooseRoadSectionActivity;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.ee110.Ee110Dispatcher;
import com.veldafen.guardcloud.ee110.IllegalParkingActivity;
import com.veldafen.guardcloud.ee110.UsualLoadActivity;
import com.veldafen.guardcloud.ee110.WantIllegalTrafficBehaveCollectActivity;
import com.veldafen.guardcloud.ee110.ZebraCrossingIncivilizationCollectActivity;
import com.veldafen.guardcloud.ee110.ZebraCrossingIncivilizationCollectListActivity;
import com.veldafen.guardcloud.ee110.ZebraCrossingIncivilizationDetailActivity;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.utils.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.BackendServer;

/** The ee110 traffic screens: the collect menu, zebra-crossing collects and their list, and the usual roads. */
@RunWith(RobolectricTestRunner.class)
public class Ee110TrafficScreensTest {

    /**
     * setUp saves this value on the user; seeds match sfzhm against it, and the screens must pass
     * it along.
     */
    private static final String CARD = "350203199202021111";

    private final BackendServer backend = SignedInScreens.backend();
    private Context app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front so screens reach their flows without permission
        // prompts; GPS is enabled for screens that check the provider.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NetworkUtils.saveUser(app, new Gson().fromJson("{\"card\":\"" + CARD + "\",\"telephone\":\"13911112222\",\"realName\":\"Lu Qi\"}",
                AttachUserResult.class));
        // The fixed place matches crossing ZC-1's coordinates. The road chooser test expects ZC-1
        // preselected, and the zebra collect test expects this address sent as wfdz.
        LocationHelper place = LocationHelper.getInstance(app);
        place.setLatitude(24.48f);
        place.setLongitude(118.09f);
        place.setAddress("Hubin South Road");
        // Both crossings are seeded together, so one lookup of ZC-1 is enough to guard both
        // inserts.
        if (backend.store.find("old_zebra_crossings", "code", "ZC-1") == null) {
            backend.store.insert("old_zebra_crossings", Map.of("code", "ZC-1", "name", "Hubin crossing", "latitude", 24.48, "longitude", 118.09));
            backend.store.insert("old_zebra_crossings", Map.of("code", "ZC-2", "name", "Lotus crossing", "latitude", 24.49, "longitude", 118.10));
        }
        // The host is a plain Activity that only serves as the context for launching screens.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void collectMenuOpensTheZebraCollectForAnApprovedCollector() {
        // A zebra_privilege row with status 1 for CARD is what lets the menu open the collect
        // screen.
        if (backend.store.find("zebra_privilege", "sfzhm", CARD) == null) {
            backend.store.insert("zebra_privilege", Map.of("sfzhm", CARD, "status", "1"));
        }
        WantIllegalTrafficBehaveCollectActivity menu = open(WantIllegalTrafficBehaveCollectActivity.class,
                () -> WantIllegalTrafficBehaveCollectActivity.createIntent(host, false));
        ListView rows = menu.findViewById(R.id.xlistview);
        OldScreens.row(rows, 0).findViewById(R.id.item).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first intent found. getNextStartedActivity consumes it, so a
        // later poll that returned null must not overwrite it.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(menu).getNextStartedActivity()) != null);
        assertEquals(ZebraCrossingIncivilizationCollectActivity.class.getName(), next.get().getComponent().getClassName());
        // The started collect screen must receive the collector's card number as its extra.
        assertEquals(CARD, next.get().getStringExtra(ZebraCrossingIncivilizationCollectActivity.EXTRA_PARAMS_ID_CARD_NUMBER));
    }

    @Test
    public void zebraCollectSendsTheFilmedBehaviour() throws Exception {
        ZebraCrossingIncivilizationCollectActivity collect = openCollect();
        // Taps the tile flagged add_thumb_flag in the first inner row, which starts a capture for
        // result.
        collect.innerClick(0, R.id.item, "add_thumb_flag");
        ShadowActivity.IntentForResult camera = shadowOf(collect).getNextStartedActivityForResult();
        // The video file is empty, so ShadowMediaMetadataRetriever supplies its metadata: a
        // duration of 3000 ms and a frame every 300000 µs. For example, 300000 through 3000000 in
        // steps of 300000 gives 10 frames.
        File video = new File(app.getCacheDir(), "crossing.mp4");
        video.createNewFile();
        Uri uri = Uri.fromFile(video);
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        for (long at = 300000; at <= 3000000; at += 300000) {
            ShadowMediaMetadataRetriever.addFrame(source, at, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        // The capture result carries the video's Uri as data, and the screen reads it to pull
        // frames.
        shadowOf(collect).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // frameFilePaths and isDrawFrame are private, so reflection is the only way to wait for
        // frame extraction to finish before uploading.
        java.lang.reflect.Field frames = ZebraCrossingIncivilizationCollectActivity.class.getDeclaredField("frameFilePaths");
        frames.setAccessible(true);
        java.lang.reflect.Field drawing = ZebraCrossingIncivilizationCollectActivity.class.getDeclaredField("isDrawFrame");
        drawing.setAccessible(true);
        // Ten frame paths with drawing done match the ten frames registered above.
        waitFor(() -> ((List<?>) get(frames, collect)).size() == 10 && !(Boolean) get(drawing, collect));
        ((CollectInputItem) collect.findViewById(R.id.car_plate_number)).setValueText("闽D12345");
        collect.findViewById(R.id.upload_button).performClick();
        // The upload is asynchronous; the success toast signals that the stored row can be looked
        // up by plate.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = backend.store.find("zebra_collects", "hphm", "闽D12345");
        assertEquals(CARD, sent.get("sfzhm"));
        assertEquals("Hubin South Road", sent.get("wfdz"));
    }

    @Test
    public void roadSectionChooserReturnsThePickedCrossing() {
        ZebraCrossingIncivilizationCollectActivity collect = openCollect();
        // The link inside road_section starts the chooser for result.
        collect.findViewById(R.id.road_section).findViewById(R.id.right_attach_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(collect).getNextStartedActivityForResult();
        // Robolectric does not start the chooser, so it is built by hand from the captured intent.
        ChooseRoadSectionActivity chooser = Robolectric.buildActivity(ChooseRoadSectionActivity.class, started.intent).setup().get();
        ListView rows = chooser.findViewById(R.id.xlistview);
        assertEquals(2, OldScreens.rows(rows.getAdapter()));
        // Before any choice is made, the collect screen shows the crossing that matches setUp's
        // coordinates.
        assertEquals("Hubin crossing", ((CollectInputItem) collect.findViewById(R.id.road_section)).getValueText());
        OldScreens.row(rows, 1).findViewById(R.id.item).performClick();
        chooser.findViewById(R.id.upload_button).performClick();

        // The chooser's result intent is handed back as if the system had delivered it.
        shadowOf(collect).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("Lotus crossing", ((CollectInputItem) collect.findViewById(R.id.road_section)).getValueText());
    }

    @Test
    public void zebraListShowsTheCollectorsRecordsAndOpensOne() {
        // The seed is guarded so it is inserted once, and status 1 must render as the approval
        // label asserted below.
        if (backend.store.find("zebra_collects", "hphm", "闽D54321") == null) {
            backend.store.insert("zebra_collects", Map.of("sfzhm", CARD, "hphm", "闽D54321", "hpzl", "02", "wfsj", "2026-12-01 08:00",
                    "wfdz", "Lotus Road", "status", "1"));
        }
        ZebraCrossingIncivilizationCollectListActivity list = open(ZebraCrossingIncivilizationCollectListActivity.class,
                () -> ZebraCrossingIncivilizationCollectListActivity.createIntent(host, false));
        // The list lives inside a CollectInnerView, not directly under the screen.
        ListView rows = ((CollectInnerView) list.findViewById(R.id.inner_view)).getListView();
        waitFor(() -> rowOf(rows, "闽D54321") != null);
        View row = rowOf(rows, "闽D54321");
        assertEquals("Lotus Road", ((TextView) row.findViewById(R.id.section_name)).getText().toString());
        assertEquals("审核通过", ((TextView) row.findViewById(R.id.check_status)).getText().toString());

        row.findViewById(R.id.item).performClick();
        // The row click has already started the detail screen, so open receives a launcher that
        // does nothing.
        ZebraCrossingIncivilizationDetailActivity detail = open(ZebraCrossingIncivilizationDetailActivity.class, () -> { });
        assertEquals("闽D54321", ((CollectInputItem) detail.findViewById(R.id.car_plate_number)).getValueText());
        assertEquals("Lotus Road", ((CollectInputItem) detail.findViewById(R.id.road_section)).getValueText());
    }

    @Test
    public void usualLoadKeepsThePickedRoadAndReturnsIt() throws Exception {
        // One main line with a single child sub-road and one period are seeded once, guarded by
        // whether the loads table is empty.
        if (backend.store.list("ee110_loads").isEmpty()) {
            backend.store.insert("ee110_loads", Map.of("main_line", "Ring Road", "child", List.of(Map.of("street", "North Section"))));
            backend.store.insert("ee110_periods", Map.of("start", "07:00", "end", "09:00"));
        }
        // the dispatcher is a process-wide singleton: let it start from this test's application
        java.lang.reflect.Field single = Ee110Dispatcher.class.getDeclaredField("ee110Dispatcher");
        single.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new dispatcher from
        // app.
        single.set(null, null);
        AtomicReference<Ee110Dispatcher.EE110Logic> loaded = new AtomicReference<>();
        // The callback receives the loaded logic; UsualLoadActivity is only built after it
        // arrives.
        Ee110Dispatcher.getInstance(app).start110Request(loaded::set);
        waitFor(() -> loaded.get() != null);

        UsualLoadActivity loads = Robolectric.buildActivity(UsualLoadActivity.class, new Intent(app, UsualLoadActivity.class)).setup().get();
        loads.findViewById(R.id.choose_mainload).performClick();
        pick("Ring Road");
        loads.findViewById(R.id.choose_subload).performClick();
        pick("North Section");
        loads.findViewById(R.id.add_usual_load_btn).performClick();
        ListView rows = loads.findViewById(R.id.xlistview);
        // The added road shows up asynchronously, so the test polls for the first row.
        waitFor(() -> OldScreens.rows(rows.getAdapter()) > 0);
        View row = OldScreens.row(rows, 0);
        assertEquals("North Section", ((TextView) row.findViewById(R.id.subload)).getText().toString());
        // the same sub load again is refused
        loads.findViewById(R.id.add_usual_load_btn).performClick();
        assertEquals(loads.getString(R.string.usual_load_exit), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.item).performClick();
        // Tapping a saved road sets the result intent, whose loads extra is JSON with mainload and
        // subload.
        String picked = shadowOf(loads).getResultIntent().getStringExtra("loads");
        assertEquals(true, picked.contains("\"mainload\":\"Ring Road\"") && picked.contains("\"subload\":\"North Section\""));
    }

    @Test
    public void illegalParkingSendsTheDraftsThreePhotos() throws Exception {
        IllegalParkingActivity empty = open(IllegalParkingActivity.class, () -> IllegalParkingActivity.createIntent(host));
        empty.findViewById(R.id.upload_btn).performClick();
        // With no draft saved, uploading must stop at the toast asking for all angle photos; the
        // screen is then finished before the draft is written.
        assertEquals(empty.getString(R.string.please_prepare_all_angle_image_file), ShadowToast.getTextOfLatestToast());
        empty.finish();

        // the draft the screen keeps after each angle's photo: the three photos and the chosen road
        StringBuilder report = new StringBuilder("{\"main_line\":\"Ring Road\",\"sub_line\":\"North Section\",\"area\":\"Ring Road\"");
        // Each angle gets an empty file in the cache dir, and its path is written under that
        // angle's key in the draft JSON.
        for (String angle : new String[]{"frontClosePath", "frontAllPath", "backAllPath"}) {
            File photo = new File(app.getCacheDir(), angle + ".jpg");
            photo.createNewFile();
            report.append(",\"").append(angle).append("\":\"").append(photo.getPath()).append('"');
        }
        CollectReportBean draft = new CollectReportBean();
        draft.setSave_time(System.currentTimeMillis());
        draft.setTaskCategory("info-collection");
        draft.setTaskSubCategory("illegal-park-collection");
        draft.setAttachData(report.append('}').toString());
        // The draft is stored under the illegal-park subcategory so that the next screen that
        // opens loads it.
        ReportDatabase.getInstance(app).save(draft);

        // a plain user's report goes up as a collect report with its photos' files, not as the police's JSON body
        IllegalParkingActivity screen = open(IllegalParkingActivity.class, () -> IllegalParkingActivity.createIntent(host));
        String front = new File(app.getCacheDir(), "frontClosePath.jpg").getPath();
        // The count is taken before the upload, so the final assertion shows no row was added to
        // ee110_illegal_parks.
        int parks = backend.store.list("ee110_illegal_parks").size();
        screen.findViewById(R.id.upload_btn).performClick();
        waitFor(() -> screen.getString(R.string.commmit_illegal_report_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = backend.store.find("old_collect_reports", "taskSubCategory", "illegal-park-collection");
        // filepaths must list the front close photo first, followed by a comma.
        assertEquals(true, String.valueOf(sent.get("filepaths")).startsWith(front + ","));
        assertEquals(true, String.valueOf(sent.get("attachData")).contains("\"main_line\":\"Ring Road\""));
        assertEquals(parks, backend.store.list("ee110_illegal_parks").size());
    }

    private ZebraCrossingIncivilizationCollectActivity openCollect() {
        ZebraCrossingIncivilizationCollectActivity collect = open(ZebraCrossingIncivilizationCollectActivity.class,
                () -> ZebraCrossingIncivilizationCollectActivity.createIntent(host, CARD, "13911112222"));
        // openCollect returns only once road_section has a value, so tests start with a crossing
        // already chosen.
        waitFor(() -> !((CollectInputItem) collect.findViewById(R.id.road_section)).getValueText().isEmpty());
        return collect;
    }

    /**
     * Turns IllegalAccessException into an AssertionError so that reflective reads can run inside
     * waitFor lambdas.
     */
    private static Object get(java.lang.reflect.Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the item of the shown list dialog that reads the text. */
    private static void pick(String text) {
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < items.getCount(); i++) {
            // Items must equal the text, so the adapter has to hold Strings. The row view is
            // passed as null, and every matching item is clicked.
            if (text.equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
    }

    /**
     * Depth-first search for the first ListView in the tree; returns null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first row whose subject text starts with the plate, or null when none does,
     * which waitFor treats as not ready yet.
     */
    private static View rowOf(ListView rows, String plate) {
        for (int i = 0; i < OldScreens.rows(rows.getAdapter()); i++) {
            View row = OldScreens.row(rows, i);
            if (((TextView) row.findViewById(R.id.subject)).getText().toString().startsWith(plate)) return row;
        }
        return null;
    }
}
