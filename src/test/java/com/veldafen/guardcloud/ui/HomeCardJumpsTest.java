package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.HomeMenuChainTest.home;
import static com.veldafen.guardcloud.ui.HomeMenuChainTest.tap;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.nextScreen;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto;
import com.veldafen.guardcloud.ui.fragment.HomeFragment;
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.res.IdRes;
import io.reactivex.plugins.RxJavaPlugins;
import stub.backend.BackendServer;

/**
 * Where the home page's card (its team, its join button) and the join prompt of a menu item bound
 * to another team lead. One test: these jumps go through the router without a context, which
 * starts screens from the first test's application only.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardJumpsTest {

    @Test
    public void cardAndJoinPromptOpenTheDefenseHomeAndTheJoinPage() {
        BackendServer server = ScreenTestSupport.start();
        // As in the menu tests: user info arriving before the pages' views exist would otherwise
        // end the process.
        RxJavaPlugins.setErrorHandler(error -> { });
        // the user is in a team other than the one the menu's items are bound to
        Map<String, Object> team = server.store.list("userForcesTypes").get(0);
        // The user's first stored team is changed in place. get(0) needs the seed to hold at least
        // one team.
        team.put("id", "ft-other");
        HomeFragment home = home();
        // The team text turns visible only once the user info is on the card.
        waitFor(() -> {
            View teamText = home.getView().findViewById(IdRes.tv_mass_defense_type);
            return teamText != null && teamText.getVisibility() == View.VISIBLE;
        });
        home.getView().findViewById(IdRes.tv_mass_defense_type).performClick();
        assertEquals(DefenseHomeActivity.class.getName(), nextScreen().getComponent().getClassName());

        home.getView().findViewById(IdRes.btn_join).performClick();
        assertJoinPageWithTheUser(nextScreen());

        tap(home, "任务中心");
        Dialog[] prompt = new Dialog[1];
        // Every shown dialog is scanned and the last showing prompt is kept, so a different dialog
        // shown after the prompt is never taken for it.
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof MsgDoubleDialog && shown.isShowing()) prompt[0] = shown;
            return prompt[0] != null;
        });
        prompt[0].findViewById(IdRes.btn_positive).performClick();
        assertJoinPageWithTheUser(nextScreen());
    }

    /**
     * Both join paths must open the join page with the signed-in user's info under KEY_ITEM_1.
     */
    private static void assertJoinPageWithTheUser(Intent join) {
        assertEquals(JoinDefenseTeamActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("陈守望", join.<PersonnelInfoDto>getParcelableExtra("KEY_ITEM_1").getName());
    }
}
