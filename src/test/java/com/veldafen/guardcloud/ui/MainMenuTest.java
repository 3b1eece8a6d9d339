package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto;
import com.veldafen.guardcloud.databinding.FragmentHomeBinding;
import com.veldafen.guardcloud.widget.RecyclerAdapter;
import com.veldafen.guardcloud.ui.fragment.HomeFragment;

import org.junit.Before;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as login reaches it through the router: its home page (from the router) and the
 * home menu opening a screen by route and, where the router lacks the path, by class name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() {
        ScreenTestSupport.start();
        // The stand-in answers at once, so the user info can reach the pages before the pager has
        // built their views; the app's crash handler would then end the process. Keep it to the test.
        RxJavaPlugins.setErrorHandler(error -> { });
    }

    @Test
    public void menuItemOpensItsScreenByRoute() {
        assertEquals(NoticeListActivity.class.getName(), openFromMenu("通知公告").getComponent().getClassName());
    }

    @Test
    public void menuPathTheRouterLacksOpensByClassName() {
        // The router has no route for this item's path, so the screen is named by the class the
        // path gives.
        assertEquals("com.taltatec.fpm.ui.TaltaTecLoginActivity", openFromMenu("流动人口采集").getComponent().getClassName());
    }

    private Intent openFromMenu(String name) {
        HomeFragment home = ScreenTestSupport.mainPage(HomeFragment.class);
        // the user info again once the pages stand, as the refresh action does: the home page
        // shows the menu for that user
        ((MainActivity) home.requireActivity()).getPersonnelInfo();
        RecyclerView grid = FragmentHomeBinding.bind(home.getView()).layoutBottomMenu;
        @SuppressWarnings("unchecked")
        RecyclerAdapter<ApplicationMenuDto> menu = (RecyclerAdapter<ApplicationMenuDto>) grid.getAdapter();
        // A one-slot array, because the lambda may only capture effectively final locals. -1 means
        // not yet found, and a later item of the same name overwrites an earlier match.
        int[] position = {-1};
        waitFor(() -> {
            // dataList stays null until the menu loads.
            for (int i = 0; menu.dataList != null && i < menu.dataList.size(); i++)
                if (name.equals(menu.dataList.get(i).getName())) position[0] = i;
            return position[0] >= 0;
        });
        // the menu's own row for that item, as the grid binds it
        RecyclerView.ViewHolder row = menu.onCreateViewHolder(grid, menu.getItemViewType(position[0]));
        menu.onBindViewHolder(row, position[0]);
        row.itemView.performClick();
        return ScreenTestSupport.nextScreen();
    }
}
