package com.veldafen.guardcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto;
import com.veldafen.guardcloud.databinding.FragmentHomeBinding;
import com.veldafen.guardcloud.widget.RecyclerAdapter;
import com.veldafen.guardcloud.ui.fragment.HomeFragment;
import com.veldafen.guardcloud.ui.fragment.MineFragment;

import org.junit.Before;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * The main screen as login reaches it through the router: its home and mine pages, and the home
 * menu opening a screen by route and, where the router lacks the path, by class name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
        // The stand-in answers at once, so the user info can reach the pages before the pager has
        // built their views; the app's crash handler would then end the process. Keep it to the test.
        RxJavaPlugins.setErrorHandler(error -> { });
    }

    @Test
    public void mainScreenHoldsHomeAndMineFromTheRouter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewBinding().layoutNav.setSelectedItemId(app.res.IdRes.menu_mine);
        waitFor(() -> page(main, HomeFragment.class) != null && page(main, MineFragment.class) != null);
    }

    @Test
    public void menuItemOpensItsScreenByRoute() {
        assertEquals(NoticeListActivity.class.getName(), openFromMenu("通知公告").getComponent().getClassName());
    }

    @Test
    public void menuPathTheRouterLacksOpensByClassName() {
        assertEquals("com.taltatec.fpm.ui.TaltaTecLoginActivity", openFromMenu("流动人口采集").getComponent().getClassName());
    }

    private Intent openFromMenu(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment[] home = new HomeFragment[1];
        waitFor(() -> (home[0] = page(main, HomeFragment.class)) != null && home[0].getView() != null);
        // the user info again once the pages stand, as the refresh action does: the home page
        // shows the menu for that user
        main.getPersonnelInfo();
        RecyclerView grid = FragmentHomeBinding.bind(home[0].getView()).layoutBottomMenu;
        @SuppressWarnings("unchecked")
        RecyclerAdapter<ApplicationMenuDto> menu = (RecyclerAdapter<ApplicationMenuDto>) grid.getAdapter();
        int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; menu.dataList != null && i < menu.dataList.size(); i++)
                if (name.equals(menu.dataList.get(i).getName())) position[0] = i;
            return position[0] >= 0;
        });
        // the menu's own row for that item, as the grid binds it
        RecyclerView.ViewHolder row = menu.onCreateViewHolder(grid, menu.getItemViewType(position[0]));
        menu.onBindViewHolder(row, position[0]);
        row.itemView.performClick();
        // the screen the item opens (the main screen also asks for its permissions through an activity)
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started;
            while ((started = shadowOf((Activity) main).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }
}
