package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.nextScreen;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto;
import com.veldafen.guardcloud.databinding.FragmentHomeBinding;
import com.veldafen.guardcloud.ui.fragment.HomeFragment;
import com.veldafen.guardcloud.widget.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import stub.backend.BackendServer;

/** The home menu's click chain (its steps) as a user meets it: which items open for which user. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuChainTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
        // as in MainMenuTest: user info reaching the pages before their views would end the process
        RxJavaPlugins.setErrorHandler(error -> { });
    }

    /** The home page, once the user info is shown on its card and the menu has loaded. */
    static HomeFragment home() {
        // Fetches the user info again once the pages stand, as MainMenuTest does. The menu counts
        // as loaded once its list is non-empty.
        HomeFragment home = ScreenTestSupport.mainPage(HomeFragment.class);
        ((MainActivity) home.requireActivity()).getPersonnelInfo();
        RecyclerAdapter<ApplicationMenuDto> menu = menu(home);
        waitFor(() -> menu.dataList != null && !menu.dataList.isEmpty());
        return home;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerAdapter<ApplicationMenuDto> menu(HomeFragment home) {
        // The cast fails if the grid's adapter is not a RecyclerAdapter. Its item type is not
        // checked here.
        return (RecyclerAdapter<ApplicationMenuDto>) FragmentHomeBinding.bind(home.getView()).layoutBottomMenu.getAdapter();
    }

    /** Taps the grid's row of the item named, as the grid binds it. */
    static void tap(HomeFragment home, String name) {
        RecyclerView grid = FragmentHomeBinding.bind(home.getView()).layoutBottomMenu;
        RecyclerAdapter<ApplicationMenuDto> menu = menu(home);
        // Every item with that name is clicked. A name not in the menu clicks nothing, and the
        // test fails only at the caller's next check.
        for (int i = 0; i < menu.dataList.size(); i++) {
            if (name.equals(menu.dataList.get(i).getName())) {
                // A fresh holder is bound as the grid binds its own, so the click runs the
                // adapter's listener without the grid laying out rows.
                RecyclerView.ViewHolder row = menu.onCreateViewHolder(grid, menu.getItemViewType(i));
                menu.onBindViewHolder(row, i);
                row.itemView.performClick();
            }
        }
    }

    @Test
    public void userInNoTeamOpensTheItemBoundToNoTeamOnly() {
        // Emptying the user's teams leaves the user in none.
        server.store.list("userForcesTypes").clear();
        HomeFragment home = home();
        tap(home, "通知公告");
        // An item bound to no team opens its screen for this user.
        assertEquals(NoticeListActivity.class.getName(), nextScreen().getComponent().getClassName());

        tap(home, "任务中心");
        String joinFirst = home.getString(R.string.tip_join_defense_team_first);
        // An item bound to a team only shows the join toast for a user in no team, and starts no
        // screen.
        waitFor(() -> joinFirst.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
