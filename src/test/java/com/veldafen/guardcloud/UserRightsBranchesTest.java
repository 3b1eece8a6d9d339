/*
 * Checks how the older screens change their menus, buttons, list entries and defaults with the
 * rights of the signed-in account. Each test signs in with a token and then logs in through
 * ServerApi as one of the seeded accounts (oldguard, oldpolice, oldmanager) or as one it inserts
 * into old_users. It then opens a screen and reads visibilities, titles or extras. Every helper
 * logs in first and then opens its screen, so one test can call it once per account and compare
 * the results in a single assertion.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** The older screens' branches on the signed-in user's rights, with the stand-in's seed accounts. */
@RunWith(RobolectricTestRunner.class)
public class UserRightsBranchesTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        host = SignedInScreens.signIn(backend, "token-user-rights");
    }

    @Test
    public void dispatcherSeesTheOnlineUsersOnTheRealTimeMap() {
        // One online user is inserted, so the "all" filter is expected to show a count of 1.
        backend.store.insert("old_online_users", Map.of("username", "oldguard", "lat", "24.48", "lon", "118.09", "address", "Hubin Road"));
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        FJRealTimeLocation map = open(FJRealTimeLocation.class, () -> FJRealTimeLocation.start(host));
        FilterView<?> filter = map.findViewById(R.id.filter_view);
        // Builds the filter cell's text from the screen's own format string and ALL_LABEL, with
        // "(1)" appended for the single online user.
        String all = String.format(map.getString(R.string.online_text_format), FJRealTimeLocation.ALL_LABEL) + "(1)";
        ArrayList<View> cells = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends to the list, so it is emptied before each poll or the
            // count would grow with every try.
            cells.clear();
            filter.findViewsWithText(cells, all, View.FIND_VIEWS_WITH_TEXT);
            return cells.size() == 1;
        });
        // The dispatcher account also gets the right-hand text button on this screen.
        assertEquals(View.VISIBLE, map.findViewById(R.id.right_text).getVisibility());
    }

    @Test
    public void collectMenuOffersThePoliceEveryKindAndTheirAreaAndTheManagerItsNeighbourhoodCheck() {
        ServerApi.getInstance(host).login("oldguard", "guard2024");
        List<String> guard = entries();
        ServerApi.getInstance(host).login("oldpolice", "police2024");
        List<String> police = entries();
        ServerApi.getInstance(host).login("oldmanager", "manager2024");
        List<String> manager = entries();
        String monitor = host.getString(R.string.monitor_point_collect);
        String area = host.getString(R.string.area_code);
        String jm = host.getString(R.string.jm_element_control_collect);
        String xq = host.getString(R.string.xqhcdj_collect);
        // oldguard sees none of the four entries, oldpolice sees the monitor point, area and jm
        // entries but not the xq check, and oldmanager lacks jm but has the xq check as its last
        // entry.
        assertEquals(List.of(false, false, false, false), List.of(guard.contains(monitor), guard.contains(area), guard.contains(jm), guard.contains(xq)));
        assertEquals(List.of(true, true, true, false), List.of(police.contains(monitor), police.contains(area), police.contains(jm), police.contains(xq)));
        assertEquals(List.of(false, xq), List.of(manager.contains(jm), manager.get(manager.size() - 1)));
    }

    /** The entries of the collect menu as the main screen opens it, once its loading (the neighbourhood check's request) ends. */
    private List<String> entries() {
        WantCollectActivity screen = open(WantCollectActivity.class, () -> WantCollectActivity.start(host));
        // mLayout goes GONE when the loading, the neighbourhood check's request, ends; reading the
        // list earlier could miss the entry it adds.
        waitFor(() -> screen.mLayout.getVisibility() == View.GONE);
        ListView list = screen.findViewById(R.id.xlistview);
        List<String> titles = new ArrayList<>();
        // Header and footer views are skipped, so only real entry rows are read; getView with a
        // null convertView builds each row fresh.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void upvoteRecordShowsTheHelpersTheirScore() {
        // oldguard's upvote record shows the score and oldpolice's hides it.
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(upvoteScore("oldguard", "guard2024"), upvoteScore("oldpolice", "police2024")));
    }

    /** Whether the upvote record, opened from the nickname settings as the account, shows the upvote score. */
    private int upvoteScore(String username, String password) {
        ServerApi.getInstance(host).login(username, password);
        SettingNickName settings = open(SettingNickName.class, () -> SettingNickName.start(host));
        // Both accounts have the right text that leads to the upvote record, so the difference
        // lies only in the record screen.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.right_text).getVisibility());
        UpvoteRecordActivity screen = open(UpvoteRecordActivity.class, () -> settings.findViewById(R.id.right_text).performClick());
        View counts = screen.findViewById(R.id.attach_layout);
        // The counts layout appears only after the record loads, and only then is the total's
        // visibility meaningful.
        waitFor(() -> counts.getVisibility() == View.VISIBLE);
        return counts.findViewById(R.id.total).getVisibility();
    }

    @Test
    public void publishFormGivesThePublisherItsMenuAndThePoliceTheirAudiences() {
        // oldguard gets no right menu, a right text, receiver choosing, no audience options and
        // the no-score text; oldpolice gets the menu, DUI-person choosing, both audience options
        // and a score of "20".
        assertEquals(List.of(View.GONE, View.VISIBLE, ChoosePerson.ACTION_CHOOSE_RECEIVER, View.GONE, View.GONE, host.getString(R.string.task_no_score)),
                publishForm("oldguard", "guard2024"));
        assertEquals(List.of(View.VISIBLE, View.GONE, ChoosePerson.ACTION_CHOOSE_DUI_PERSON, View.VISIBLE, View.VISIBLE, "20"),
                publishForm("oldpolice", "police2024"));
    }

    /**
     * The publish form opened as the account from a patrol module (with no places): its right menu and right text, whom its range
     * persons are chosen as, its audience options (app users, police) and its score.
     */
    private List<Object> publishForm(String username, String password) {
        ServerApi.getInstance(host).login(username, password);
        // The module JSON carries no places, matching the case the helper describes.
        String module = "{\"tplName\":\"Night patrol\",\"subject\":\"Lake road patrol\",\"category\":\"general-public\","
                + "\"subCategory\":\"peace-patrol\",\"categoryName\":\"Public\",\"subCategoryName\":\"Patrol\"}";
        WJRPublishTaskActivity screen = open(WJRPublishTaskActivity.class, () -> WJRPublishTaskActivity.startPersonalModule(host, module,
                WJRPublishTaskActivity.SourceType.USE_MODULE, true));
        screen.findViewById(R.id.add_range_persons).performClick();
        // Reads which choosing mode the range-person picker was started with; -1 means the extra
        // was absent.
        int choose = shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("enterAction", -1);
        return List.of(screen.findViewById(R.id.right_menu_layout).getVisibility(), screen.findViewById(R.id.right_text).getVisibility(), choose,
                screen.findViewById(R.id.layout_is_ixm_user).getVisibility(), screen.findViewById(R.id.layout_is_police_user).getVisibility(),
                ((TextView) screen.findViewById(R.id.score_input)).getText().toString());
    }

    @Test
    public void backgroundCheckIsForHelpersAmongTheGroupUsers() {
        // A user in the UG_OFT group, inserted as a mutable LinkedHashMap and then logged in as by
        // the helper.
        Map<String, Object> driver = new LinkedHashMap<>(Map.of("username", "busdriver", "password", "bus2024", "realName", "Driver Wu",
                "userGroups", List.of(Map.of("code", "UG_OFT", "groupName", "Bus", "status", 1))));
        backend.store.insert("old_users", driver);
        // The background check is shown to oldguard and oldpolice and hidden from the UG_OFT bus
        // user.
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
