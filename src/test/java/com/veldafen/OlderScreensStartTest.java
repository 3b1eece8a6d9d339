/*
 * Starts the older screens under Robolectric against BackendServer and checks how the manifest
 * wires them: the application starting GuardService, Welcome logging in and opening MainActivity,
 * the GuardProvider content provider, the NetworkScan connectivity receiver, and several base
 * screens. setUp gives every test a fresh BackendServer, a loaded ApiConfig, granted storage,
 * location, camera and phone-state permissions, location consent and a plain host Activity.
 * Screens are opened in two steps: a static start or launch method is called on the host, then the
 * Intent it recorded is read back from the shadow and built into the real activity. Asynchronous
 * work is driven by waitFor, which idles the main looper until a condition holds or ten seconds
 * pass.
 */
package com.veldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.veldafen.api.ApiConfig;
import com.veldafen.data.GuardProvider;
import com.veldafen.guardcloud.BaseMainActivity;
import com.veldafen.guardcloud.BaseScrollActivity;
import com.veldafen.guardcloud.CaseInputActivity;
import com.veldafen.guardcloud.CaseInputList;
import com.veldafen.guardcloud.CustomMapView;
import com.veldafen.guardcloud.GuardCloudApplication;
import com.veldafen.guardcloud.MainActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.TaskAttachFileListActivity;
import com.veldafen.guardcloud.TaskRecordListActivity;
import com.veldafen.guardcloud.Welcome;
import com.veldafen.guardcloud.jm.traffic.CollectTrafficInfoActivity;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.NetworkScan;
import com.veldafen.ui.AttachmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** The older screens' start as the manifest joins it (application, Welcome, provider, receiver) and the foundation's screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensStartTest {

    private Application app;
    private BackendServer server;
    /**
     * Plain activity used only as the caller of static start methods, so the Intent they start can
     * be read back from the application shadow and built into the real screen.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Each test starts its own BackendServer, and tests seed and read its store directly.
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ApiConfig.getInstance(app).load(true);
        // Granted before any activity is built, so the camera, location and storage paths the
        // tests drive find the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Location consent is marked as given before any screen starts.
        LocationHelper.getInstance(app).setAgreed(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theManifestsApplicationStartsTheGuardService() {
        // Robolectric creates the application class the manifest names, so this confirms the
        // manifest declares GuardCloudApplication.
        assertTrue(app instanceof GuardCloudApplication);
        // getNextStartedService pops the oldest recorded start, so this reads the first service
        // the application started on create and must stay the test's first service check.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GuardService.class.getName(), service.getComponent().getClassName());
        assertEquals("start_location_action", service.getAction());
    }

    @Test
    public void welcomeLogsTheRememberedAccountInAndOpensTheOlderMainScreen() {
        // Welcome is expected to log in with these saved credentials without input and then
        // finish.
        LocationHelper.getInstance(app).saveCredentials(new LocationHelper.Credentials("oldguard", "guard2024"));
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Login runs asynchronously; the looper is idled until Welcome finishes, and only then is
        // the activity it started read.
        waitFor(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderMainScreenShowsTheTopNewsInItsBannerAndAsksBeforeExiting() {
        // Clearing the table first makes this row the only top news, so any banner text matching
        // its title can only come from it.
        server.store.list("old_top_news").clear();
        server.store.insert("old_top_news", Map.of("id", 3, "title", "Flood warning for the harbour", "createdTime", "2026-12-14"));
        LocationHelper.getInstance(app).saveCredentials(new LocationHelper.Credentials("oldguard", "guard2024"));
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        waitFor(welcome::isFinishing);
        // The Intent Welcome started is reused to build MainActivity, so the main screen gets
        // exactly the extras the login passed.
        BaseMainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();

        LinearLayout banner = main.findViewById(R.id.llBanner);
        ArrayList<View> titles = new ArrayList<>();
        // The banner fills after its request returns; findViewsWithText appends matches to titles,
        // so the loop stops once at least one view carries the title.
        waitFor(() -> {
            banner.findViewsWithText(titles, "Flood warning for the harbour", View.FIND_VIEWS_WITH_TEXT);
            return !titles.isEmpty();
        });
        // The first match must be the view with id title, so the headline sits in the banner's
        // title text and not in another label.
        assertEquals(R.id.title, titles.get(0).getId());
        // A single back press must not close the screen; it shows the press-again-to-exit toast
        // instead.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollScreenTabSwitchesItsPage() {
        // CaseInputList is used as the concrete BaseScrollActivity; its start call is captured and
        // replayed like the other screens.
        CaseInputList.start(host);
        BaseScrollActivity list = Robolectric.buildActivity(CaseInputList.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView tab2 = list.findViewById(R.id.tab2);
        tab2.performClick();
        // Tabs map to zero-based ViewPager pages, so tab two selects page 1, and the clicked tab
        // takes the selected blue colour.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(list.getResources().getColor(R.color.tab_select_blue), tab2.getCurrentTextColor());
    }

    @Test
    public void guardProviderStoresAndAnswersThroughTheContentResolver() {
        ContentValues row = new ContentValues();
        row.put("mainload", "Ring Road");
        row.put("subload", "km 3");
        row.put("user", "oldguard");
        // Inserting through the resolver makes the provider declared in the manifest handle the
        // row, not a direct database call.
        app.getContentResolver().insert(GuardProvider.USUAL_LOAD_URI, row);
        // Rows are filtered by user with a bound argument; moveToLast takes the last matching row,
        // which the check expects to be the one just inserted even if earlier rows exist for that
        // user.
        try (Cursor cursor = app.getContentResolver().query(GuardProvider.USUAL_LOAD_URI, null, "user = ?", new String[]{"oldguard"}, null)) {
            assertTrue(cursor.moveToLast());
            assertEquals("km 3", cursor.getString(cursor.getColumnIndexOrThrow("subload")));
        }
    }

    @Test
    public void networkScanTellsTheApplicationWhichClearsTheRememberedLogin() {
        LocationHelper account = LocationHelper.getInstance(app);
        // A logged-in, remembered account is seeded so that clearing it can be observed
        // afterwards.
        account.setToken("token-old");
        account.setRememberLogin(true);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is reported connected and mobile disconnected, the network state the receiver
        // finds when the broadcast arrives.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so it must be idled before the account is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The first receiver resolved for the connectivity action inside this package must be
        // NetworkScan, which confirms the manifest registration.
        assertEquals(NetworkScan.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()), 0)
                .get(0).activityInfo.name);
        // Handling the broadcast clears both the token and the remembered-login flag.
        assertNull(account.getToken());
        assertFalse(account.isRememberLogin());
    }

    @Test
    public void caseFormAttachmentGridAddsOpensAndRemovesAPhoto() throws Exception {
        CaseInputActivity.start(host);
        CaseInputActivity screen = Robolectric.buildActivity(CaseInputActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        ListAdapter tiles = grid.getAdapter();
        // With no photos the grid holds a single tile; clicking it opens a dialog of choices.
        assertEquals(1, tiles.getCount());

        tiles.getView(0, null, grid).performClick();
        // The choice list is found by walking the dialog's decor view; item 0 is the choice that
        // starts the camera, as the next started-for-result Intent shows.
        ListView choices = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        choices.performItemClick(null, 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera would write to the EXTRA_OUTPUT uri, so the test writes a 40 by 30 JPEG to
        // that path itself before returning the result.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is an empty Intent, so the screen must take the photo from the path it
        // chose and not from the result.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The photo is placed at index 0, giving two tiles: the photo plus the tile that was there
        // before.
        assertEquals(2, tiles.getCount());
        assertEquals(photo.getPath(), ((AttachmentAdapter.CaptureItem) tiles.getItem(0)).getPath());

        tiles.getView(0, null, grid).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/*", opened.getType());

        // The delete button inside the photo tile removes it, taking the grid back to one tile.
        tiles.getView(0, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(1, tiles.getCount());
    }

    @Test
    public void trafficFormPicksItsAddressOnTheMapScreen() {
        CollectTrafficInfoActivity.launch(host);
        CollectTrafficInfoActivity form = Robolectric.buildActivity(CollectTrafficInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.layout_address).performClick();
        // The address row asks CustomMapView for a result; the request code is pinned so the
        // result delivered below reaches the same branch.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CustomMapView.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2104, pick.requestCode);
        // The map screen is built from the same Intent to check it opens with its search view
        // visible.
        CustomMapView map = Robolectric.buildActivity(CustomMapView.class, pick.intent).setup().get();
        assertEquals(View.VISIBLE, map.findViewById(R.id.searchs).getVisibility());

        // The result carries a markers JSON string; with one marker, its address text ends up in
        // tv_address.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("markers",
                "{\"markers\":[{\"address\":\"Ring Road km 3\",\"lat\":24.5,\"lon\":118.1}]}"));
        assertEquals("Ring Road km 3", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void taskProfileAttachmentLinkOpensTheTasksFiles() {
        // A published task with one attached file; fileUploads is a list of file maps.
        server.store.insert("old_tasks", Map.of("id", 91, "subject", "Night patrol", "taskStatus", "published",
                "fileUploads", List.of(Map.of("fileId", 5, "fileName", "route.pdf", "fileContentType", "application/pdf"))));
        host.startActivity(new Intent(host, TaskRecordListActivity.class).putExtra("id", 91).putExtra("isLeadTask", false));
        TaskRecordListActivity screen = Robolectric.buildActivity(TaskRecordListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The lookup is scoped to the task_profile view so it cannot pick up another xlistview on
        // the screen.
        ListView profile = screen.findViewById(R.id.task_profile).findViewById(R.id.xlistview);
        String link = screen.getString(R.string.view_task_attach_file);
        // The link row appears only after the task loads; rowWithText rebuilds the rows on every
        // poll.
        waitFor(() -> rowWithText(profile, link) != null);
        rowWithText(profile, link).performClick();
        Intent files = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskAttachFileListActivity.class.getName(), files.getComponent().getClassName());
        // The attachments reach the file list as a JSON string extra, which must name the uploaded
        // file.
        assertTrue(files.getStringExtra("attachJson").contains("route.pdf"));
    }

    /**
     * Builds each row fresh through getView and returns the first descendant whose text matches,
     * or null; a missing adapter also gives null, which lets waitFor poll before the list is set
     * up.
     */
    private static View rowWithText(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            adapter.getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first ListView in the tree under view, or null; used on a
     * dialog's decor view.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls the condition, advancing the main looper by 200 ms of simulated time and sleeping 20
     * ms of real time between checks, so looper and background work can both progress; fails after
     * 10 s of real time.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt it returns without checking again, leaving the caller's assertions
                // to decide.
                return;
            }
        }
    }
}
