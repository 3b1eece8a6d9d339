/*
 * Drives the older app's registration and identity screens against the stub backend and
 * Robolectric shadows. Registration fetches a code, reads it back from the store, accepts the
 * policy screen and expects the report to be uploaded. Other tests check the result screen,
 * approval of a registered user, choosing identities, a rejected check, the score ranking, and
 * setting a gesture code through the lock screen. Screens that need extra values are built
 * directly from an Intent, and the rest go through `open`. Started activities are read from
 * shadows, and results are fed back by hand with receiveResult, because Robolectric does not run
 * the started screens itself.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.data.ServerApi;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

/** Registering and the account's identity: register, the check of a registration, identities, score ranks, the gesture code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndIdentityScreensTest {

    /**
     * JUnit makes a new test instance for each test, so every test initializes its own backend
     * field.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // The SMS permissions sit alongside storage and phone state, for the screens that request
        // a registration code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS);
        // A bare host Activity used only as the context from which the screens are launched.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void registerSendsTheCodeAndAccountOnceThePolicyIsAccepted() {
        // The screen reads the registration data as JSON in "register_info", with the source
        // passed as the RegisterSource ordinal.
        Intent intent = new Intent(host, RegisterActivity.class)
                .putExtra("register_info", "{\"realName\":\"陈小海\",\"card\":\"350203199001011234\",\"iccards\":\"front.jpg,back.jpg\"}")
                .putExtra("src", WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal())
                .putExtra("checkAgain", false);
        // Built directly rather than through `open`, so that the exact Intent and its extras reach
        // the screen.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.phone_edit)).setText("13955556666");
        screen.findViewById(R.id.code_btn).performClick();
        // Waits until the stub backend has recorded a code for this phone. The code is then read
        // back, so the test never has to know its value.
        waitFor(() -> backend.store.find("old_register_codes", "phone", "13955556666") != null);
        String code = (String) backend.store.find("old_register_codes", "phone", "13955556666").get("code");

        ((EditText) screen.findViewById(R.id.user_vertify)).setText(code);
        ((EditText) screen.findViewById(R.id.pwd_edit)).setText("guard123");
        ((EditText) screen.findViewById(R.id.again_pwd_edit)).setText("guard123");
        screen.findViewById(R.id.register).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] policy = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is captured within the
        // same call that checks for it.
        waitFor(() -> (policy[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PolicyWebViewActivity.class.getName(), policy[0].getComponent().getClassName());
        // A RESULT_OK from the policy screen counts as accepting the policy, and only then is the
        // registration sent.
        shadowOf(screen).receiveResult(policy[0], Activity.RESULT_OK, new Intent());

        waitFor(() -> registered("13955556666") != null);
        String sent = (String) registered("13955556666").get("attachData");
        // The uploaded attachData must carry the code, the password and the real name taken from
        // register_info.
        assertTrue(sent, sent.contains("\"code\":\"" + code + "\"") && sent.contains("\"pwd\":\"guard123\"") && sent.contains("\"realName\":\"陈小海\""));
        waitFor(() -> screen.getString(R.string.register_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scans every collect report and returns the first whose attachData contains
     * "phone":"<phone>", or null if none does.
     */
    private Map<String, Object> registered(String phone) {
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            // String.valueOf turns a missing attachData into "null", so such a report is skipped
            // instead of throwing.
            if (String.valueOf(report.get("attachData")).contains("\"phone\":\"" + phone + "\"")) return report;
        }
        return null;
    }

    @Test
    public void registerResultLeadsToTheLogin() {
        // Passing true asks for the approved result; the screen must show the check-OK text and
        // then lead to the login screen.
        RegisterResultShow screen = open(RegisterResultShow.class, () -> RegisterResultShow.start(host, true, "护村队"));
        assertEquals(screen.getString(R.string.register_info_check_ok), ((TextView) screen.findViewById(R.id.register_result)).getText().toString());
        screen.findViewById(R.id.confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationCheckShowsTheRegisteredUserToApprove() {
        // The user's group id is 7301 and its check status is "0".
        backend.store.insert("old_register_users", Map.of("userGroupId", "7301", "realName", "林阿木", "telephone", "13722223333",
                "card", "350203198502023456", "userGroupText", "护村队", "checkStatus", "0", "sexText", "男"));
        // The intent is started from host directly because it carries an int extra, so `open` is
        // given a launch action that does nothing.
        host.startActivity(new Intent(host, RegisterInfoCheckActivity.class).putExtra("user_id", 7301));
        RegisterInfoCheckActivity screen = open(RegisterInfoCheckActivity.class, () -> { });

        TextView name = screen.findViewById(R.id.realname);
        // getText returns a CharSequence, so contentEquals compares it without first converting it
        // to a String.
        waitFor(() -> "林阿木".contentEquals(name.getText()));
        assertEquals("350203198502023456", ((TextView) screen.findViewById(R.id.idcard)).getText().toString());
        assertEquals("13722223333", ((TextView) screen.findViewById(R.id.account)).getText().toString());
        screen.findViewById(R.id.pass).performClick();
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckResultActivity.class.getName(), check.getComponent().getClassName());
        // The approve screen receives userGroupId as the String "7301", although user_id was
        // passed as an int.
        assertEquals("7301", check.getStringExtra("userGroupId"));
    }

    @Test
    public void identitiesAreLoadedAndTheChosenOnesSent() {
        // One constant is stored under mass_society and two under mass_help, which gives one row
        // in the first list and two in the second.
        backend.store.insert("old_constants", Map.of("name", "mass_society", "cfgText", "热心群众", "cfgValue", "UG_MASS"));
        backend.store.insert("old_constants", Map.of("name", "mass_help", "cfgText", "护村队", "cfgValue", "UG_HCD"));
        backend.store.insert("old_constants", Map.of("name", "mass_help", "cfgText", "社区网格员", "cfgValue", "UG_SQWGY"));
        SelectIdentifyActivity screen = open(SelectIdentifyActivity.class, () -> SelectIdentifyActivity.start(host, false));
        ListView society = screen.findViewById(R.id.blank1_listview);
        ListView help = screen.findViewById(R.id.blank2_listview);
        waitFor(() -> society.getAdapter() != null && society.getAdapter().getCount() == 1);
        // Switches to the second tab before its list is counted.
        screen.findViewById(R.id.blank2).performClick();
        assertEquals(2, help.getAdapter().getCount());
        // Builds the row at position 1 with no recycled view and clicks its item view to toggle
        // that identity.
        help.getAdapter().getView(1, null, help).findViewById(R.id.item).performClick();
        screen.findViewById(R.id.next_page).performClick();

        // The update lists both help codes, comma-joined in the order UG_HCD then UG_SQWGY.
        waitFor(() -> backend.store.find("old_user_group_updates", "userGroups", "UG_HCD,UG_SQWGY") != null);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PhotoRegisterActivity.class.getName(), next[0].getComponent().getClassName());
        // The roles extra is an ArrayList, whose toString gives "[UG_HCD, UG_SQWGY]".
        assertEquals("[UG_HCD, UG_SQWGY]", String.valueOf(next[0].getStringArrayListExtra("roles")));
    }

    @Test
    public void rejectedRegistrationShowsWhyAndOffersToRegisterAgain() {
        // The single group has status 2 and a remark; the screen must show it as a failed check
        // and append the remark to the reason text.
        String user = "{\"username\":\"13811112222\",\"type\":1,\"firstLogin\":true,\"userGroups\":["
                + "{\"code\":\"UG_HCD\",\"groupName\":\"护村队\",\"status\":2,\"remark\":\"照片不清晰\"}]}";
        Intent intent = new Intent(host, ShowCheckActivity.class).putExtra("userString", user);
        ShowCheckActivity screen = Robolectric.buildActivity(ShowCheckActivity.class, intent).setup().get();

        assertEquals(screen.getString(R.string.register_info_check_fail), ((TextView) screen.findViewById(R.id.check_result_status)).getText().toString());
        assertEquals(screen.getString(R.string.why_result_info) + "照片不清晰",
                ((TextView) screen.findViewById(R.id.check_result_description)).getText().toString());
        screen.findViewById(R.id.check_btn).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectIdentifyActivity.class.getName(), again.getComponent().getClassName());
        // Registering again passes the CHECK_AGAIN ordinal as "src"; the default of -1 makes a
        // missing extra fail the test.
        assertEquals(WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal(), again.getIntExtra("src", -1));
    }

    @Test
    public void scoreRanksShowTheUsersTotalAndTheCityRanking() {
        ServerApi.getInstance(RuntimeEnvironment.getApplication()).login("oldguard", "guard2024");
        // Two entries in the city rank list: the signed-in user's row with 120 points and another
        // user's row with 300.
        backend.store.insert("old_score_ranks", Map.of("list", "ug_other_rank_list_city", "real_name", "Old Guard",
                "telephone", "13800000000", "total_integral", "120"));
        backend.store.insert("old_score_ranks", Map.of("list", "ug_other_rank_list_city", "real_name", "黄晓东",
                "telephone", "13900001111", "total_integral", "300"));
        ScoreBlankActivity screen = open(ScoreBlankActivity.class, () -> ScoreBlankActivity.start(host));

        TextView total = screen.findViewById(R.id.total_score);
        // The total shows the signed-in user's own 120 points, not the highest score in the list.
        waitFor(() -> "当前总积分：120分".contentEquals(total.getText()));
        ListView details = screen.findViewById(R.id.detail_list);
        assertEquals(2, OldScreens.rows(details.getAdapter()));
        View first = OldScreens.row(details, 0);
        // The 300-point user is listed first as No.1, so the rows are ordered by score, highest
        // first.
        assertEquals("No.1", ((TextView) first.findViewById(R.id.order_num)).getText().toString());
        assertEquals("300", ((TextView) first.findViewById(R.id.score)).getText().toString());
        // The first tab in user_views is the city-wide ranking.
        assertEquals("全市", ((TextView) ((LinearLayout) screen.findViewById(R.id.user_views)).getChildAt(0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void gestureCodeIsTurnedOnThroughTheLockScreen() {
        SettingModifyGestureCodeActivity screen = open(SettingModifyGestureCodeActivity.class, () -> SettingModifyGestureCodeActivity.start(host));
        ListView rows = screen.findViewById(R.id.setting_list1);
        // Before a gesture code exists, the settings list has one row.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // Clicking that row starts GestureLockActivity for a result, which is read back from the
        // shadow.
        rows.performItemClick(row, 0, 0);

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, started.intent).setup().get();
        // The pattern is entered twice, the second time to confirm it.
        lock.onPatternDetected(LockPatternView.stringToPattern("0125"));
        // Advances the main looper by 600 ms between the two entries, so the screen's delayed work
        // for the first entry runs before the second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        lock.onPatternDetected(LockPatternView.stringToPattern("0125"));
        waitFor(lock::isFinishing);
        // The lock screen's result code and intent are passed back to the settings screen by hand.
        shadowOf(screen).receiveResult(started.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());

        assertEquals(screen.getString(R.string.gesture_set_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("0125", LocationHelper.getInstance(screen).getGestureCode(screen));
        // Once a gesture code has been stored as "0125", the list grows to two rows.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void firstLoginWithNoGroupsShowsTheCheckResult() {
        // A first login of type 0 with no userGroups at all must still show the failed-check
        // status.
        String user = "{\"username\":\"oldpolice\",\"type\":0,\"firstLogin\":true}";
        Intent intent = new Intent(host, ShowCheckActivity.class).putExtra("userString", user);
        ShowCheckActivity screen = Robolectric.buildActivity(ShowCheckActivity.class, intent).setup().get();

        assertEquals(screen.getString(R.string.register_info_check_fail), ((TextView) screen.findViewById(R.id.check_result_status)).getText().toString());
    }
}
