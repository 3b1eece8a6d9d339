package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreensB.open;
import static com.veldafen.guardcloud.OldScreensB.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.veldafen.ui.FilterPlugin.FilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The map screens of the older app: the helpers' real-time map and the address-flag map. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensA2MapTest {

    private Activity host;

    @Before
    public void setUp() {
        OldScreensB.backend();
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
        String stations = String.format(map.getString(R.string.online_text_format2), FJRealTimeLocation.ALL_STATION_LABEL) + "(0)";
        ArrayList<View> cells = new ArrayList<>();
        waitFor(() -> {
            cells.clear();
            filter.findViewsWithText(cells, stations, View.FIND_VIEWS_WITH_TEXT);
            return cells.size() == 1;
        });
    }

    @Test
    public void flagMapReturnsTheFlaggedAddresses() {
        FlagMapView.launchWithLocations(host, FlagMapView.REQUEST_ADD_ADDRESS, "118.09,24.48", "info-collection", "clue-report",
                "{\"markers\":[{\"lat\":24.48,\"lon\":118.09,\"address\":\"Dock A\"},{\"lat\":24.49,\"lon\":118.1,\"address\":\"Dock B\"}]}");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        FlagMapView map = Robolectric.buildActivity(FlagMapView.class, started.intent).setup().get();
        assertTrue(map.findViewById(R.id.enter_btn).isEnabled());
        map.findViewById(R.id.enter_btn).performClick();
        String markers = shadowOf(map).getResultIntent().getStringExtra("markers");
        assertTrue(markers, markers.contains("\"address\":\"Dock A\"") && markers.contains("\"address\":\"Dock B\""));
    }
}
