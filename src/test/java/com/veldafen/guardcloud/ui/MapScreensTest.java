/*
 * Opens the map screens through Routes.open and drives them with location fixes broadcast on the
 * local broadcast manager. The tests check where each map's camera points and what the screens
 * enable or show. fix delivers a fix the way the app's location manager does, then runs the main
 * looper so receivers have handled it before the next assertion.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.Routes.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto;
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The map screens: points on a map, picking a place, searching places near the current position. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Before
    public void setUp() {
        ScreenTestSupport.start();
    }

    /**
     * The camera target is the point the screen has centred the map on.
     */
    private static LatLng center(MapView map) {
        return map.getMap().getCameraPosition().target;
    }

    /** A location fix as the app's location manager broadcasts it. */
    private static void fix(double latitude, double longitude) {
        // The action and the KEY_ITEM_1 extra are what the screens' receivers are matched against.
        Intent intent = new Intent("action.location.lat_lng");
        intent.putExtra("KEY_ITEM_1", new LocationLatLngDto(latitude, longitude, null, "gps"));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // Local broadcasts are delivered on the main looper, so it is idled before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mapCentresOnTheOnePointAndShowsItsName() {
        TaskBasicsInfoDto.TaskLocationListDTO point = new TaskBasicsInfoDto.TaskLocationListDTO();
        point.setLatitude("24.5861");
        point.setLongitude("118.0966");
        ArrayList<TaskBasicsInfoDto.TaskLocationListDTO> points = new ArrayList<>();
        points.add(point);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("KEY_ITEM_1", points);
        extras.putString("KEY_ITEM_2", "杏林大桥");
        // With a single point the camera centres exactly on it, and KEY_ITEM_2 becomes the title.
        MapActivity activity = open(MapActivity.class, extras);
        assertEquals(24.5861, center(activity.getViewBinding().mapView).latitude, 1e-9);
        assertEquals(118.0966, center(activity.getViewBinding().mapView).longitude, 1e-9);
        assertEquals("杏林大桥", activity.getTitleView().getText().toString());
    }

    @Test
    public void mapMarketMovesToTheFirstLocationFix() {
        MapMarketActivity activity = open(MapMarketActivity.class, null);
        fix(24.4798, 118.0894);
        assertEquals(24.4798, center(activity.getViewBinding().mapView).latitude, 1e-9);
        // A second fix elsewhere leaves the camera at the first fix.
        fix(25.0, 119.0);
        assertEquals("only the first fix moves the map", 118.0894, center(activity.getViewBinding().mapView).longitude, 1e-9);
    }

    @Test
    public void mapMarketLeftBeforeAFixTakesNoLaterFix() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MapMarketActivity.class.getName());
        ActivityController<MapMarketActivity> screen = Robolectric.buildActivity(MapMarketActivity.class, intent).setup();
        MapView map = screen.get().getViewBinding().mapView;
        // The screen is paused, stopped and destroyed before any fix arrives, and its camera keeps
        // its starting target at latitude 0.
        screen.pause().stop().destroy();
        fix(24.4798, 118.0894);
        assertEquals("the closed screen no longer listens for fixes", 0.0, center(map).latitude, 1e-9);
    }

    @Test
    public void poiSearchOpensTheSearchAfterAFixAndSaysWhenTheLookupFails() {
        MapPoiSearchActivity activity = open(MapPoiSearchActivity.class, null);
        // The search field stays disabled until a fix arrives. The place lookup that follows
        // fails, and the screen reports it with a toast.
        assertFalse(activity.getViewBinding().edSearch.isEnabled());
        fix(24.4798, 118.0894);
        assertTrue(activity.getViewBinding().edSearch.isEnabled());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("地点搜索失败！"));
    }
}
