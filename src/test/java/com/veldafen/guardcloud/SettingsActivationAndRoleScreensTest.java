/*
 * Exercises the older account, settings, activation and role-application screens, starting each
 * through the app's own start call or click so the real intents and extras are used. setUp loads
 * ApiConfig, stores a session for oldguard in the backend, puts its token into LocationHelper and
 * builds a blank host activity. The screens then send their requests with that token, and the
 * assertions read what was sent back from the store tables. Dialog pickers are answered by pick,
 * which searches the latest dialog's view tree for its list.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreens.click;
import static com.veldafen.guardcloud.OldScreens.type;
import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.CollectInputItem;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The older account, settings and role screens, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivationAndRoleScreensTest {

    /**
     * A new backend per test instance; its store holds both seeded rows and what the screens send.
     */
    private final BackendServer server = SignedInScreens.backend();
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ApiConfig is loaded before any screen is built, so the screens build their requests from
        // it.
        ApiConfig.getInstance(app).load(true);
        // This session row maps token-settings to oldguard, so requests carrying the token are
        // answered as that user.
        server.store.insert("old_sessions", Map.of("token", "token-settings", "username", "oldguard"));
        LocationHelper.getInstance(app).setToken("token-settings");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void settingsLeadToAboutWithTheVersionAndToAccountSettings() {
        // Built directly rather than through open, since the about screen is then taken from the
        // settings screen's own started activity.
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, new Intent(host, AppSettingActivity.class)).setup().get();
        click(settings, R.id.rl_app_setting_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The shown version must equal what CommonUtils reads for the installed app, not a fixed
        // string.
        assertEquals(com.veldafen.utils.CommonUtils.getVersionName(about), ((TextView) about.findViewById(R.id.version)).getText().toString());

        AppAccountSettingActivity account = open(AppAccountSettingActivity.class, () -> click(settings, R.id.account_setting_layout));
        click(account, R.id.rl_app_setting_change_pwd);
        // Only the target of the started intent is checked; the password screen itself is never
        // built here.
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activationNeedsThePhoneThenSetsThePasswordWithTheTextedCode() {
        // With every field still empty, the first click must stop at the missing phone number.
        ActiveAccountActivity screen = open(ActiveAccountActivity.class, () -> ActiveAccountActivity.startForResult(host, 7));
        click(screen, R.id.active_btn);
        assertEquals(app.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());

        // A mutable HashMap is inserted and the returned row kept, so the test can later read the
        // password the backend wrote into it; a Map.of row could not take that write.
        Map<String, Object> account = server.store.insert("old_users", new java.util.HashMap<>(Map.of("username", "newguard", "telephone", "13811112222")));
        type(screen, R.id.phone_edit, "13811112222");
        click(screen, R.id.code_btn);
        // Asking for a code makes the backend record one for the phone; the test then types that
        // stored code as if it came by text message.
        waitFor(() -> server.store.find("old_sms_codes", "phone", "13811112222") != null);
        type(screen, R.id.user_vertify, (String) server.store.find("old_sms_codes", "phone", "13811112222").get("code"));
        type(screen, R.id.pwd_edit, "Active2025");
        type(screen, R.id.again_pwd_edit, "Active2025");
        click(screen, R.id.active_btn);
        // The screen finishes only after the activation is accepted.
        waitFor(screen::isFinishing);
        assertEquals("Active2025", account.get("password"));
        // The result handed back to the caller names the account by its phone number, not by the
        // stored username newguard.
        assertEquals("13811112222", shadowOf(screen).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void ctidScreenOpensFromTheMenuByClassName() {
        Intent fromMenu = new Intent().setClassName(host, CTIDMainActivity.class.getName());
        // Menus start this screen by its class name, so the intent is built with setClassName to
        // check that the name resolves to the activity.
        assertTrue(open(CTIDMainActivity.class, () -> host.startActivity(fromMenu)) instanceof CTIDMainActivity);
    }

    @Test
    public void roleApplicationSendsTheCheckedRoleWithItsBusDetails() {
        // The user's only group is UG_VTP; the application sent after ticking the box below must
        // be the row stored under UG_OFT.
        LocationHelper.getInstance(app).setUser(new Gson().fromJson(
                "{username:'oldguard',userGroups:[{code:'UG_VTP',groupName:'traffic',status:1}]}", AttachUserResult.class));
        ApplyFZRoleActivity screen = open(ApplyFZRoleActivity.class, () -> ApplyFZRoleActivity.startForResult(host, 3));
        click(screen, R.id.ywfp_check_layout);
        // The check state is polled because the click may need a looper turn to apply.
        waitFor(() -> ((android.widget.CheckBox) screen.findViewById(R.id.ywfp_check)).isChecked());
        type(screen, R.id.zsfjgjzd_input, "North Gate");
        type(screen, R.id.jcczgjxl_input, "Line 12");
        click(screen, R.id.enter_btn);
        // Enter first asks for confirmation in a dialog, whose button is found by the platform's
        // own ok text.
        SignedInScreens.clickDialogButton(app.getString(android.R.string.ok));
        waitFor(screen::isFinishing);
        Map<String, Object> sent = server.store.find("old_role_applications", "userGroups", "UG_OFT");
        assertEquals("North Gate", sent.get("busStation"));
        assertEquals("Line 12", sent.get("busRoute"));
        assertEquals("oldguard", sent.get("username"));
    }

    @Test
    public void houseAgencyApplicationSendsThePickedTownAgencyAndStore() {
        ApplyHouseAgencyActivity screen = open(ApplyHouseAgencyActivity.class, () -> ApplyHouseAgencyActivity.start(host));
        click(screen, R.id.belong_town_layout);
        // Picks the second town; the stored addresses field must equal entry 1 of town_array.
        pick(1);
        click(screen, R.id.agency_name_layout);
        // The agency name comes from a search screen started for a result; that result is fed back
        // by hand with an agency extra.
        Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchHouseAgencyActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("agency", "Harbour Homes"));
        ((CollectInputItem) screen.findViewById(R.id.store_name_layout)).setValueText("Harbour Homes East");
        // The store address returns from another screen as both address text and address_code;
        // only the code is asserted, as storeAddrCode.
        click(screen, R.id.store_address_layout);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "8 Pier Street").putExtra("address_code", "A-88"));
        click(screen, R.id.enter_btn);
        waitFor(() -> server.store.find("old_house_agency_applications", "storeName", "Harbour Homes East") != null);
        Map<String, Object> sent = server.store.find("old_house_agency_applications", "storeName", "Harbour Homes East");
        assertEquals(app.getResources().getStringArray(R.array.town_array)[1], sent.get("addresses"));
        assertEquals("Harbour Homes", sent.get("agencyName"));
        assertEquals("A-88", sent.get("storeAddrCode"));
    }

    @Test
    public void failedCheckSendsTheChosenReasonWithItsDetail() {
        // CheckStatus is passed by ordinal, so the screen maps the number back through the enum's
        // order.
        CheckResultActivity screen = open(CheckResultActivity.class, () -> CheckResultActivity.startForResult(host, "G-17",
                CheckResultActivity.CheckStatus.CHECK_NO_PASS.ordinal(), 5));
        click(screen, R.id.no_pass_reason_layout);
        // Picks the first reason; the sent arg6 joins that reason and the typed detail with a
        // colon.
        pick(0);
        type(screen, R.id.no_pass_reason_detail_text, "photo unclear");
        click(screen, R.id.confirm_btn);
        waitFor(screen::isFinishing);
        Map<String, Object> sent = server.store.find("old_user_checks", "arg0", "G-17");
        // A failed check is sent with arg1 set to 2.
        assertEquals("2", sent.get("arg1"));
        assertEquals(app.getResources().getStringArray(R.array.no_pass_reason)[0] + ":photo unclear", sent.get("arg6"));
    }

    @Test
    public void activationRefusesAConfirmationThatDiffersFromThePassword() {
        ActiveAccountActivity screen = open(ActiveAccountActivity.class, () -> ActiveAccountActivity.startForResult(host, 7));
        type(screen, R.id.phone_edit, "13811113333");
        // Every field is filled so the mismatched confirmation is the only rule left to fail; the
        // toast is asserted without waiting, so the refusal comes before any background work.
        type(screen, R.id.user_vertify, "123456");
        type(screen, R.id.pwd_edit, "Active2025");
        type(screen, R.id.again_pwd_edit, "Active2026");
        click(screen, R.id.active_btn);
        assertEquals(app.getString(R.string.twice_pwd_unsame), ShadowToast.getTextOfLatestToast());
    }

    /** Picks the item at position in the list dialog shown last. */
    static void pick(int position) {
        // find walks the dialog's decor view for the list; if the dialog has none, find returns
        // null and this line throws.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The laid-out child is passed when the position already has one, otherwise null; the
        // position is also passed as the item id.
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
    }

    /**
     * Depth-first search that returns the first ListView met, or null when the tree holds none.
     */
    private static ListView find(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
