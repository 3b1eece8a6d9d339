/*
 * Tests the screens that build user groups by ticking users in the user tree, and the flag map
 * opened from the menu. setUp stores a session token in the stub backend, hands the same token to
 * LocationHelper, and makes sure a member user exists whose id the group tests expect in the sent
 * group. tickMember expands the member's station and ticks the member, using rowNamed to read node
 * names from the adapter wrapped under the tree's header. own searches a screen's views but never
 * descends into the pager.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.OldScreens.type;
import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.veldafen.api.ApiConfig;
import com.veldafen.logic.LocationHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The group screens that pick users from the user tree, and the flag map opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    private final BackendServer server = SignedInScreens.backend();
    private Application app;
    private Activity host;
    private String memberId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiConfig.getInstance(app).load(true);
        // Stores a session for the token and gives LocationHelper the same token, so requests
        // carrying it match the stored session.
        server.store.insert("old_sessions", Map.of("token", "token-group", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-group");
        Map<String, Object> member = server.store.find("old_users", "username", "patrol7");
        // Reuses patrol7 if an earlier run inserted it, and inserts it otherwise; either way
        // memberId is the store's id for that user, and police names the station the tree shows
        // him under.
        memberId = (String) (member != null ? member : server.store.insert("old_users", Map.of("username", "patrol7",
                "realName", "Xu Gang", "telephone", "13900000007", "police", "Harbour Station"))).get("id");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void createGroupFromTheMenuSendsTheNameAndTheTickedUser() {
        // Starts the screen with a bare explicit intent, as the menu entry does, so it carries no
        // extras.
        Intent fromMenu = new Intent().setClassName(host, CreateGroupActivity.class.getName());
        CreateGroupActivity screen = open(CreateGroupActivity.class, () -> host.startActivity(fromMenu));
        ListView tree = screen.findViewById(R.id.xlistview);
        tickMember(tree);
        type(screen, R.id.group_name, "Harbour night patrol");
        click(screen, R.id.enter_btn);
        waitFor(screen::isFinishing);
        Map<String, Object> group = server.store.find("old_user_groups", "name", "Harbour night patrol");
        // With one ticked user, users holds just that id; this screen stores type "0", while
        // ChoosePerson stores "1".
        assertEquals(memberId, group.get("users"));
        assertEquals("0", group.get("type"));
    }

    @Test
    public void choosePersonCreatesTheMassGroupWithTheTickedUser() {
        ChoosePerson screen = open(ChoosePerson.class, () -> ChoosePerson.startCreateGroup(host, true));
        // ChoosePerson holds its tree on pager page 0.
        ListView tree = screen.getPageView(0).findViewById(R.id.xlistview);
        tickMember(tree);
        ((android.widget.EditText) own(screen, R.id.group_name)).setText("Harbour volunteers");
        own(screen, R.id.commit_btn).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> group = server.store.find("old_user_groups", "name", "Harbour volunteers");
        // users may join several ids with "|", so the pattern accepts the member id alone or
        // between bars; for example, "12|34" matches for id 34.
        assertTrue(String.valueOf(group.get("users")).matches("(.*\\|)?" + memberId + "(\\|.*)?"));
        assertEquals("1", group.get("type"));
    }

    @Test
    public void flagMapOpensFromTheMenuAsAPlainMapToView() {
        Intent fromMenu = new Intent().setClassName(host, CustomMapView.class.getName());
        CustomMapView screen = open(CustomMapView.class, () -> host.startActivity(fromMenu));
        // Opened from the menu, the map shows the view_map title and hides both the search bar and
        // the included layout.
        assertEquals(app.getString(R.string.view_map), screen.tvMiddleTitle.getText().toString());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.searchs).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.toask_include).getVisibility());
    }

    /** Opens the member's station in the tree, then ticks the member (the tree counts a header row before its nodes). */
    private static void tickMember(ListView tree) {
        // Also waits for the adapter, since rowNamed casts it and would fail while it is null.
        waitFor(() -> tree.getAdapter() != null && rowNamed(tree, "Harbour Station") >= 0);
        // rowNamed counts only the wrapped nodes, so 1 is added for the header; clicking the
        // station expands it, and its users appear as nodes.
        tree.performItemClick(null, 1 + rowNamed(tree, "Harbour Station"), 0);
        // The member's node exists only after the station has expanded.
        waitFor(() -> rowNamed(tree, "Xu Gang") >= 0);
        tree.performItemClick(null, 1 + rowNamed(tree, "Xu Gang"), 0);
    }

    /** A view of the screen's own layout, not of a page in its pager (the pages reuse these ids). */
    private static android.view.View own(Activity screen, int id) {
        return own(screen.getWindow().getDecorView(), id);
    }

    private static android.view.View own(android.view.View view, int id) {
        // Checks the view itself first, so a match outside the pager is found even when a page
        // holds the same id.
        if (view.getId() == id) return view;
        // Leaf views end the search, and the pager is never searched at all.
        if (!(view instanceof android.view.ViewGroup) || view.getId() == R.id.vPager) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View found = own(group.getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static int rowNamed(ListView tree, String name) {
        // Casts to HeaderViewListAdapter, so the tree must be wrapped with a header; the index
        // returned counts nodes only.
        android.widget.ListAdapter nodes = ((android.widget.HeaderViewListAdapter) tree.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < nodes.getCount(); i++) {
            // Returns the first node with that name, or -1 when none matches.
            if (name.equals(((com.veldafen.bean.Node) nodes.getItem(i)).getName())) return i;
        }
        return -1;
    }
}
