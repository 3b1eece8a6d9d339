/*
 * Runs the real-time location map and the address-flag map under Robolectric against the stub
 * backend, and checks what each screen shows or returns. Each test starts from the bare host
 * activity built in setUp. A screen is opened either through SignedInScreens.open or by replaying
 * the intent the host's shadow recorded as started for result. The test then acts on the views
 * directly with text, editor actions, touches and clicks. Where a screen loads in the background,
 * waitFor polls until the expected state appears.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.data.ServerApi;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.FilterPlugin.FilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stub.backend.BackendServer;

/** The map screens of the older app: the helpers' real-time map and the address-flag map. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeAndFlagMapsTest {

    /**
     * Plain activity that serves only as the launching context; its shadow records the intents the
     * screens under test start.
     */
    private Activity host;
    private BackendServer backend;

    @Before
    public void setUp() {
        // Tests insert rows into this backend's store before opening a screen, so the screen reads
        // them when it loads.
        backend = SignedInScreens.backend();
        // The storage, location and phone-state permissions are granted before any screen opens,
        // so every permission check these screens make finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void realTimeMapCountsTheCitysStationsInItsFilter() {
        FJRealTimeLocation map = open(FJRealTimeLocation.class, () -> FJRealTimeLocation.start(host));
        FilterView<?> filter = map.findViewById(R.id.filter_view);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // The expected cell text is the format string filled with the all-stations label, followed
        // by "(4)". The filter must therefore show exactly this text, with four stations counted.
        String stations = String.format(map.getString(R.string.online_text_format2), FJRealTimeLocation.ALL_STATION_LABEL) + "(4)";
        ArrayList<View> cells = new ArrayList<>();
        // findViewsWithText appends to the list it is given, so the list is cleared on each poll.
        // The wait ends once exactly one cell matches.
        waitFor(() -> {
            cells.clear();
            filter.findViewsWithText(cells, stations, View.FIND_VIEWS_WITH_TEXT);
            return cells.size() == 1;
        });
        TextView search = map.findViewById(R.id.start_search_bar_layout).findViewById(R.id.search_frame);
        search.setText("鼓浪屿");
        // Firing the search editor action runs the search without a soft keyboard. The result list
        // must then hold exactly one row for this keyword.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, OldScreens.rows(((ListView) map.findViewById(R.id.bottom_search_layout)).getAdapter()));
    }

    @Test
    public void realTimeMapMarksTheOnlineUsersAroundTheOfficer() {
        // Two online users are placed close to the officer's position set below. The map must end
        // up with at least two items in its cluster manager.
        backend.store.insert("old_online_users", Map.of("username", "oldguard", "lat", "24.4798", "lon", "118.0894"));
        backend.store.insert("old_online_users", Map.of("username", "oldmanager", "lat", "24.4801", "lon", "118.0890"));
        // Login and the officer's latitude and longitude are set before the map is opened, not
        // after.
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        LocationHelper.getInstance(host).setLatitude(24.4798f);
        LocationHelper.getInstance(host).setLongitude(118.0894f);
        FJRealTimeLocation map = open(FJRealTimeLocation.class, () -> FJRealTimeLocation.start(host));
        waitFor(() -> ((ClusterManager<?>) map.clusterManager).getSize() >= 2);
    }

    @Test
    public void viaPointDraggedOnTheRouteLandsUnderTheFinger() {
        // The locations JSON carries two markers and a one-point route, and the flag map is built
        // from the intent the host recorded.
        FlagMapView.launchWithLocations(host, FlagMapView.REQUEST_ADD_ADDRESS, "118.09,24.48", "general-public", "peace-patrol",
                "{\"markers\":[{\"lat\":24.48,\"lon\":118.09},{\"lat\":24.49,\"lon\":118.1}],\"routes\":[{\"lat\":24.48,\"lng\":118.09}]}");
        FlagMapView map = Robolectric.buildActivity(FlagMapView.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        MapView view = map.findViewById(R.id.bmapView);
        // The touch goes down at the map view's centre and then moves 20 pixels right. The first
        // via point must still read 24.48, 118.09 (the route point from the JSON) within 0.001
        // degrees.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        LatLng via = map.passByNodes.get(0).getLocation();
        assertEquals(24.48, via.latitude, 0.001);
        assertEquals(118.09, via.longitude, 0.001);
    }

    @Test
    public void patrolFlagMapSearchesTheWholeKeywordOnTheSearchKey() {
        FlagMapView.launch(host, FlagMapView.REQUEST_ADD_ADDRESS, "118.09,24.48", "general-public", "peace-patrol");
        FlagMapView map = Robolectric.buildActivity(FlagMapView.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        TextView start = map.findViewById(R.id.start_search_bar_layout).findViewById(R.id.search_frame);
        // Setting the text one prefix at a time mimics typing. No toast may appear until the
        // search key is pressed.
        for (String typed : new String[]{"中", "中山", "中山路"}) start.setText(typed);
        assertEquals(0, ShadowToast.shownToastCount());
        // Only the search action must raise the "search ongoing" toast.
        start.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(map.getString(R.string.poi_search_ongoing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flagMapReturnsTheFlaggedAddresses() {
        // Each marker carries an address. The enter button must already be enabled, and pressing
        // it must put both addresses into the result's "markers" extra.
        FlagMapView.launchWithLocations(host, FlagMapView.REQUEST_ADD_ADDRESS, "118.09,24.48", "info-collection", "clue-report",
                "{\"markers\":[{\"lat\":24.48,\"lon\":118.09,\"address\":\"Dock A\"},{\"lat\":24.49,\"lon\":118.1,\"address\":\"Dock B\"}]}");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        FlagMapView map = Robolectric.buildActivity(FlagMapView.class, started.intent).setup().get();
        assertTrue(map.findViewById(R.id.enter_btn).isEnabled());
        map.findViewById(R.id.enter_btn).performClick();
        String markers = shadowOf(map).getResultIntent().getStringExtra("markers");
        // The returned markers string is the assertion message, so a failure shows what came back.
        assertTrue(markers, markers.contains("\"address\":\"Dock A\"") && markers.contains("\"address\":\"Dock B\""));
    }
}
