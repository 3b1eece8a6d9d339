/*
 * Opens the account and settings screens, directly or through their static launchers, and drives
 * their fields against BackendServer's store. setUp sets a known password on the stored account
 * row, registers a session token in old_sessions and gives the same token to LocationHelper, so
 * the screens' requests are taken as that account. Tests type and click with OldScreens helpers,
 * wait for the screen to finish or the store to change, then read the result from the user map or
 * store rows.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.OldScreens.type;
import static com.veldafen.guardcloud.OldScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.ee110.ApplyEE110PermissionActivity;
import com.veldafen.logic.LocationHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** Account and settings screens, opened as the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Application app;
    private BackendServer server;
    /**
     * The account's row from old_users; tests read its password after the screens change it, so
     * store updates must show up in this same map.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ApiConfig.getInstance(app).load(true);
        user = server.store.find("old_users", "username", "oldguard");
        // The known old password that the change-password test types.
        user.put("password", "guard2024");
        // The token is both registered in the store and set on the client, so requests are
        // accepted as this account.
        server.store.insert("old_sessions", Map.of("token", "token-account-screens", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-account-screens");
    }

    @Test
    public void changePasswordWithoutTheOldOneShowsItsMessage() {
        Activity screen = Robolectric.buildActivity(ChangePwdActivity.class, new Intent(app, ChangePwdActivity.class)).setup().get();
        type(screen, R.id.et_change_pwd_new_pwd, "Guard2025x");
        type(screen, R.id.et_change_pwd_sure_pwd, "Guard2025x");
        // With the old-password field left empty, the screen must stop at validation and show
        // please_input_old_pwd.
        click(screen, R.id.btn_change_pwd_hand_up);
        assertEquals(app.getString(R.string.please_input_old_pwd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordStoresTheNewPassword() throws Exception {
        final Activity screen = Robolectric.buildActivity(ChangePwdActivity.class, new Intent(app, ChangePwdActivity.class)).setup().get();
        type(screen, R.id.et_change_pwd_old_pwd, "guard2024");
        type(screen, R.id.et_change_pwd_new_pwd, "Guard2025x");
        type(screen, R.id.et_change_pwd_sure_pwd, "Guard2025x");
        click(screen, R.id.btn_change_pwd_hand_up);
        // Success finishes the screen; only then are the stored password and the toast checked.
        waitFor(screen::isFinishing);
        assertEquals("Guard2025x", user.get("password"));
        assertEquals(app.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgetPasswordResetsWithTheTextedCode() throws Exception {
        final Activity screen = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent(app, ForgetPwdActivity.class)).setup().get();
        type(screen, R.id.phone_edit, "13800000000");
        click(screen, R.id.code_btn);
        // Requesting the code makes the backend store one for the phone; the test reads it back
        // from the store instead of receiving a text.
        waitFor(() -> server.store.find("old_sms_codes", "phone", "13800000000") != null);
        String code = (String) server.store.find("old_sms_codes", "phone", "13800000000").get("code");
        type(screen, R.id.user_vertify, code);
        type(screen, R.id.new_pwd, "Reset2025x");
        type(screen, R.id.confirm_pwd, "Reset2025x");
        click(screen, R.id.find_btn);
        // The reset completes asynchronously, so the stored password and the success toast are
        // each waited for.
        waitFor(() -> "Reset2025x".equals(user.get("password")));
        waitFor(() -> app.getString(R.string.findback_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ee110PermissionApplicationIsStoredWithItsReason() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // createIntent starts the screen from caller; the Intent it started is read back and used
        // to build the screen.
        ApplyEE110PermissionActivity.createIntent(caller, 0, "");
        Intent opened = shadowOf(caller).getNextStartedActivity();
        final Activity screen = Robolectric.buildActivity(ApplyEE110PermissionActivity.class, opened).setup().get();
        type(screen, R.id.resson_input, "patrol on North Road");
        click(screen, R.id.enter_btn);
        waitFor(screen::isFinishing);
        // The application is stored under the account's username with the typed text as its
        // reason.
        assertEquals("patrol on North Road", server.store.find("old_ee110_applications", "username", "oldguard").get("reason"));
    }

    @Test
    public void policeListShowsEachDutyPoliceman() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Duty police are passed as one comma-separated string of name-with-phone entries; two
        // entries must give two rows, and row 1 shows the second phone.
        BasicCheckPoliceListActivity.launch(caller, "Zhang San(13900000001),Li Si(13900000002)");
        Intent opened = shadowOf(caller).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(BasicCheckPoliceListActivity.class, opened).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        TextView phone = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_phone);
        assertTrue(phone.getText().toString().contains("13900000002"));
    }
}
