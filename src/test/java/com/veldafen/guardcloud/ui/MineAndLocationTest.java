package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.veldafen.guardcloud.databinding.FragmentMineBinding;
import com.veldafen.guardcloud.ui.fragment.HomeFragment;
import com.veldafen.guardcloud.ui.fragment.MineFragment;
import com.veldafen.guardcloud.utils.AppUtils;
import com.veldafen.guardcloud.widget.MinePersonInfoLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.res.IdRes;
import stub.backend.BackendServer;
import stub.backend.NewAppRoutes;

/** The main screen's "mine" page (its bottom navigation's second item), and the location fixes its LocationReceiver hears. */
@RunWith(RobolectricTestRunner.class)
public class MineAndLocationTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /** The app keeps one location manager per process: it stops as the main screen's onDestroy stops it, for the next test's screen. */
    @After
    public void tearDown() {
        manager.LocationManager.getInstance().stop();
    }

    @Test
    public void minePageShowsTheSignedInUserAndItsTeamOpensTheDefenseHome() {
        MineFragment mine = ScreenTestSupport.mainPage(MineFragment.class);
        MainActivity main = (MainActivity) mine.requireActivity();
        // Picking the nav's mine item moves the pager to page 1.
        main.getViewBinding().layoutNav.setSelectedItemId(IdRes.menu_mine);
        assertEquals(1, main.getViewBinding().vp.getCurrentItem());
        MinePersonInfoLayout card = FragmentMineBinding.bind(mine.getView()).layoutCharacterCard;
        // The card fills only once the user info arrives.
        waitFor(() -> !card.isDataEmpty());
        assertEquals("陈守望", card.nameText.getText().toString());
        // The phone shows unmasked, equal to the seed's.
        assertEquals(NewAppRoutes.SEED_PHONE, card.phoneText.getText().toString());
        // the user's team: its own fetch, then the defense home for a user with area and police station
        card.massDefenseTypeText.performClick();
        assertEquals(DefenseHomeActivity.class.getName(), ScreenTestSupport.nextScreen().getComponent().getClassName());
    }

    @Test
    public void locationReceiverHandsEveryFifteenthFixToTheUpload() {
        ScreenTestSupport.mainPage(HomeFragment.class);
        // the system's location service as the app's location manager reaches it
        LocationManager system = AppUtils.getApplication().getSystemService(LocationManager.class);
        // Fifteen fixes, one per 2 s step. Fix i has latitude 24.48 + i/1000, so the 15th is
        // 24.495.
        for (int i = 1; i <= 15; i++) {
            // the app asks for a fix every 2 s
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(24.48 + i / 1000.0);
            fix.setLongitude(118.09);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(system).simulateLocation(fix);
        }
        // the 15th fix is sent (a main screen of an earlier test in this process hears the fixes too)
        waitFor(() -> !server.store.list("points").isEmpty());
        // Every stored point must carry the 15th fix's latitude. A point from any earlier fix
        // fails here.
        for (Map<String, Object> point : server.store.list("points"))
            assertEquals(24.495, ((Number) point.get("latitude")).doubleValue(), 1e-9);
    }
}
