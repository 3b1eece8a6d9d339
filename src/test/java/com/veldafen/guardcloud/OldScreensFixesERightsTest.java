package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreensB.open;
import static com.veldafen.guardcloud.OldScreensB.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.data.ServerApi;
import com.veldafen.guardcloud.sm.SMAddressVisitCollectActivity;
import com.veldafen.guardcloud.sm.SMCollectActivity;
import com.veldafen.guardcloud.sm.SMForeignPersonnelActivity;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.utils.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** Issue 17 (8): the older screens' branches on the user's police number and groups, on the network and on the app being the main one. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensFixesERightsTest {

    private final BackendServer backend = OldScreensB.backend();
    private Activity host;

    @Before
    public void setUp() {
        host = OldScreensB.signIn(backend, "token-17e-rights");
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void smCollectOffersThePoliceTheirVisits() {
        ServerApi.getInstance(host).login("oldguard", "guard2024");
        assertEquals(1, OldScreens.rows(smMenu().getAdapter()));
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        ListView police = smMenu();
        assertEquals(5, OldScreens.rows(police.getAdapter()));
        List<String> opened = new ArrayList<>();
        for (int row : new int[]{2, 4}) {
            OldScreens.row(police, row).findViewById(R.id.item).performClick();
            opened.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(List.of(SMForeignPersonnelActivity.class.getName(), SMAddressVisitCollectActivity.class.getName()), opened);
    }

    private ListView smMenu() {
        return open(SMCollectActivity.class, () -> SMCollectActivity.launch(host)).findViewById(R.id.xlistview);
    }

    @Test
    public void offlinePublisherGoesStraightToItsDrafts() {
        goOffline();
        WJRPublishTaskActivity publish = open(WJRPublishTaskActivity.class,
                () -> WJRPublishTaskActivity.startFromSource(host, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE));
        publish.findViewById(R.id.right_text).performClick();
        assertEquals(CacheRecordActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginCheckGoesHomeToTheMainScreen() {
        ShowCheckActivity check = showCheck(rejected("UG_HCD"));
        check.findViewById(R.id.back_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    /** A first login whose registration in the group was rejected. */
    private static String rejected(String code) {
        return "{\"username\":\"13811112222\",\"type\":1,\"firstLogin\":true,\"userGroups\":["
                + "{\"code\":\"" + code + "\",\"groupName\":\"" + code + "\",\"status\":2,\"remark\":\"Blurred photo\"}]}";
    }

    private ShowCheckActivity showCheck(String user) {
        Intent intent = new Intent(host, ShowCheckActivity.class).putExtra("userString", user);
        return Robolectric.buildActivity(ShowCheckActivity.class, intent).setup().get();
    }

    @Test
    public void registrationCheckedAgainOpensTheHelpersTab() {
        backend.store.insert("old_constants", Map.of("name", "mass_society", "cfgText", "热心群众", "cfgValue", "UG_MASS"));
        backend.store.insert("old_constants", Map.of("name", "mass_help", "cfgText", "辅警", "cfgValue", "UG_FJ"));
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(societyList("UG_FJ"), societyList("UG_MASS")));
    }

    /** Whether the identity screen, opened again from a rejected registration in the group, shows the society list. */
    private int societyList(String code) {
        String user = rejected(code);
        NetworkUtils.saveUser(host, new Gson().fromJson(user, AttachUserResult.class));
        ShowCheckActivity check = showCheck(user);
        check.findViewById(R.id.check_btn).performClick();
        SelectIdentifyActivity screen = Robolectric.buildActivity(SelectIdentifyActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ListView society = screen.findViewById(R.id.blank1_listview);
        ListView help = screen.findViewById(R.id.blank2_listview);
        waitFor(() -> society.getAdapter() != null || help.getAdapter() != null);
        return screen.findViewById(R.id.blank1_list).getVisibility();
    }

    @Test
    public void troubleReportAsksThePoliceAndTheirHelpersIfDisposed() {
        backend.store.insert("old_users", Map.of("username", "busdriver17e", "password", "bus2024", "realName", "Driver Wu",
                "userGroups", List.of(Map.of("code", "UG_OFT", "groupName", "Bus", "status", 1))));
        String ask = host.getString(R.string.please_check_weather_dispose);
        assertEquals(List.of(true, true, false), List.of(ask.equals(commitTrouble("oldguard", "guard2024")),
                ask.equals(commitTrouble("oldpolice", "police2024")), ask.equals(commitTrouble("busdriver17e", "bus2024"))));
    }

    /** The toast of sending an empty trouble report from a located phone, as the account. */
    private String commitTrouble(String username, String password) {
        ServerApi.getInstance(host).login(username, password);
        IllegalReportActivity screen = open(IllegalReportActivity.class, () -> IllegalReportActivity.startFrom(host, 3));
        Location fix = new Location("gps");
        fix.setLatitude(24.47);
        fix.setLongitude(118.11);
        BDLocation location = new BDLocation(fix);
        location.setAddr(new Address.Builder().city("Xiamen").district("Siming").street("Lianqian Road").build());
        LocationListenerManager.getInstance(screen).notifyLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.commit_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
