/*
 * Changes the password through the user settings screen and checks the backend's stored account
 * after each commit. The account map is fetched before login. After a wrong old password, the test
 * waits for the error toast and finds the password unchanged. After the right old password, it
 * polls until the new one is stored.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taltatec.fpm.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

/** The user settings' password change (it ends the session, so it runs apart). */
@RunWith(RobolectricTestRunner.class)
public class FpmPasswordTest {

    @Test
    public void passwordChangeTakesTheOldPasswordAndKeepsTheNewOne() {
        // The test reads this account map after each commit to see what password the store holds.
        Map<String, Object> account = BackendServer.start().store.find("fpm_accounts", "idCard", FpmScreens.ID_CARD);
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        ((GridView) main.findViewById(R.id.menu_grid)).performItemClick(null, 9, 9);
        // Item 9 of the menu grid must open the user settings fragment.
        TaltaTecUserConfigDialogFragment config = FpmScreens.shown(main, TaltaTecUserConfigDialogFragment.class);
        FpmScreens.await(config::getView).findViewById(R.id.tv_update_password).performClick();
        // The change form is found under the tag "cpwd", not under a class name.
        Fragment change = FpmScreens.await(() -> main.getSupportFragmentManager().findFragmentByTag("cpwd"));
        View form = FpmScreens.await(change::getView);
        ((TextView) form.findViewById(R.id.pass_new_et)).setText("newpass88");
        ((TextView) form.findViewById(R.id.pass_again_et)).setText("newpass88");

        ((TextView) form.findViewById(R.id.pass_old_et)).setText("wrong-password");
        form.findViewById(R.id.btn_commit).performClick();
        // The toast is awaited first, so the stored password is checked only after the failed
        // commit has been answered.
        FpmScreens.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fpm123456", account.get("password"));

        ((TextView) form.findViewById(R.id.pass_old_et)).setText("fpm123456");
        form.findViewById(R.id.btn_commit).performClick();
        // Polls because the commit is answered off the main thread. It times out if "newpass88" is
        // never stored.
        FpmScreens.await(() -> "newpass88".equals(account.get("password")));
    }
}
