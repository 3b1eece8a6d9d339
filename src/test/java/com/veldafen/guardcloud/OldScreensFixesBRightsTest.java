package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreensB.open;
import static com.veldafen.guardcloud.OldScreensB.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.data.ServerApi;
import com.veldafen.ui.FilterPlugin.FilterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** Issue 17 (8, 9): the older screens' branches on the signed-in user's rights, with the stand-in's two seed accounts. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensFixesBRightsTest {

    private final BackendServer backend = OldScreensB.backend();
    private Activity host;

    @Before
    public void setUp() {
        host = OldScreensB.signIn(backend, "token-17b-rights");
    }

    @Test
    public void dispatcherSeesTheOnlineUsersOnTheRealTimeMap() {
        backend.store.insert("old_online_users", Map.of("username", "oldguard", "lat", "24.48", "lon", "118.09", "address", "Hubin Road"));
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        FJRealTimeLocation map = open(FJRealTimeLocation.class, () -> FJRealTimeLocation.start(host));
        FilterView<?> filter = map.findViewById(R.id.filter_view);
        String all = String.format(map.getString(R.string.online_text_format), FJRealTimeLocation.ALL_LABEL) + "(1)";
        ArrayList<View> cells = new ArrayList<>();
        waitFor(() -> {
            cells.clear();
            filter.findViewsWithText(cells, all, View.FIND_VIEWS_WITH_TEXT);
            return cells.size() == 1;
        });
        assertEquals(View.VISIBLE, map.findViewById(R.id.right_text).getVisibility());
    }

    @Test
    public void collectMenuOffersThePoliceEveryKindAndTheirArea() {
        ServerApi.getInstance(host).login("oldguard", "guard2024");
        List<String> guard = entries();
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        List<String> police = entries();
        String monitor = host.getString(R.string.monitor_point_collect);
        String area = host.getString(R.string.area_code);
        assertEquals(List.of(false, false), List.of(guard.contains(monitor), guard.contains(area)));
        assertEquals(List.of(true, true), List.of(police.contains(monitor), police.contains(area)));
    }

    /** The entries of the collect menu as the main screen opens it. */
    private List<String> entries() {
        WantCollectActivity screen = open(WantCollectActivity.class, () -> WantCollectActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        List<String> titles = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void backgroundCheckIsForHelpersAmongTheGroupUsers() {
        Map<String, Object> driver = new LinkedHashMap<>(Map.of("username", "busdriver", "password", "bus2024", "realName", "Driver Wu",
                "userGroups", List.of(Map.of("code", "UG_OFT", "groupName", "Bus", "status", 1))));
        backend.store.insert("old_users", driver);
        assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE), List.of(backgroundCheck("oldguard", "guard2024"),
                backgroundCheck("busdriver", "bus2024"), backgroundCheck("oldpolice", "police2024")));
    }

    /** Whether the personnel collect shows its background check to the account. */
    private int backgroundCheck(String username, String password) {
        ServerApi.getInstance(host).login(username, password);
        PersonnelCollectActivity screen = open(PersonnelCollectActivity.class, () -> PersonnelCollectActivity.launch(host));
        return screen.findViewById(R.id.check_personnel_background_info).getVisibility();
    }
}
