/*
 * Robolectric tests that open account-related activities against a backend server obtained in
 * setUp before each test. Each test seeds the server's record store where a screen reads data,
 * drives the screen through its view binding, and then checks one of four things: the shown text,
 * whether the screen is finishing, the latest toast, or the records the screen posted back.
 * Records must be inserted before a screen is opened when that screen loads on creation, since
 * opening starts the load.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.BackendServer;

/** Settings, logout, real-name and police information, and the small routed screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Backend the screens talk to. Tests seed its store and read it back by collection name, such
     * as policeInfo, users and passwordChange.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    @Test
    public void logoutScreenWaitButtonCloses() {
        LogoutActivity activity = open(LogoutActivity.class, null);
        activity.getViewBinding().btnLogoutWait.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policeInfoShowsTheServersRecord() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("policeNo", "P-0451");
        info.put("quxcun", "东城一网格");
        server.store.insert("policeInfo", info);
        GetPoliceInfoResultActivity activity = open(GetPoliceInfoResultActivity.class, null);
        // The load is asynchronous, so the test polls until the success layout appears before
        // reading the result text.
        waitFor(() -> activity.getViewBinding().layoutSuccess.getVisibility() == View.VISIBLE);
        assertEquals("恭喜您，已加入", activity.getViewBinding().tvResult.getText().toString());
    }

    @Test
    public void policeInfoRetryAfterAFailureShowsOnlyTheRecord() {
        // A nested map where a string police number is expected makes the first load end in the
        // failure layout, which gives the retry button something to recover from.
        Map<String, Object> unreadable = new LinkedHashMap<>();
        unreadable.put("policeNo", Map.of("unexpected", 1));
        server.store.insert("policeInfo", unreadable);
        GetPoliceInfoResultActivity activity = open(GetPoliceInfoResultActivity.class, null);
        // A non-empty failure tip marks the end of the first attempt. The readable record is
        // inserted only after this point, so only the retry can load it.
        waitFor(() -> activity.getViewBinding().tvFailTip.getText().length() > 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("policeNo", "P-0452");
        server.store.insert("policeInfo", info);
        activity.getViewBinding().btnFail.performClick();
        waitFor(() -> "恭喜您，已加入".contentEquals(activity.getViewBinding().tvResult.getText()));
        // Both layouts are checked because a retry has to hide the failure layout, not just show
        // the success layout over it.
        assertEquals(View.VISIBLE, activity.getViewBinding().layoutSuccess.getVisibility());
        assertEquals(View.GONE, activity.getViewBinding().layoutFail.getVisibility());
    }

    @Test
    public void realNameInfoShowsTheSignedInPerson() {
        RealNameInfoActivity activity = open(RealNameInfoActivity.class, null);
        // The first stored user is the person whose name and phone the screen is expected to fill
        // in.
        Map<String, Object> user = server.store.list("users").get(0);
        waitFor(() -> activity.getViewBinding().edName.getText().toString().equals(String.valueOf(user.get("name"))));
        assertEquals(String.valueOf(user.get("phone")), activity.getViewBinding().edPhoneNumber.getText().toString());
    }

    @Test
    public void setPasswordPostsBothFields() {
        // Seeds a register token in shared preferences before the screen opens. The refusal test
        // below skips this because it expects no post at all.
        SharedPrefsUtils.getInstance().putString("PREF_KEY_REGISTER_TOKEN", "register-token");
        SetPasswordActivity activity = open(SetPasswordActivity.class, null);
        // Counting the existing records first lets the test find its own post at index before,
        // even when the store already holds entries.
        int before = server.store.list("passwordChange").size();
        activity.getViewBinding().edNewPwd.setText("guard2026");
        activity.getViewBinding().edConfirmPwd.setText("guard2026");
        activity.getViewBinding().btnSure.performClick();
        waitFor(() -> server.store.list("passwordChange").size() == before + 1);
        Map<String, Object> posted = server.store.list("passwordChange").get(before);
        assertEquals("guard2026", posted.get("password"));
        assertEquals("guard2026", posted.get("confirmPassword"));
    }

    @Test
    public void setPasswordRefusesAnEmptyNewPassword() {
        SetPasswordActivity activity = open(SetPasswordActivity.class, null);
        int before = server.store.list("passwordChange").size();
        activity.getViewBinding().edConfirmPwd.setText("guard2026");
        activity.getViewBinding().btnSure.performClick();
        // Idling the main looper lets the toast be posted before its text is read. The unchanged
        // count afterwards shows that validation stopped the request.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.hint_input_new_password), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.list("passwordChange").size());
    }

    @Test
    public void policeCardShowsThePassedPerson() {
        PersonnelInfoDto person = new PersonnelInfoDto();
        person.setName("李明");
        person.setPoliceNo("P-0451");
        Bundle extras = new Bundle();
        // The person travels as a parcelable under KEY_ITEM_1, and the screen adds a label in
        // front of both the name and the police number.
        extras.putParcelable("KEY_ITEM_1", person);
        PoliceCardActivity activity = open(PoliceCardActivity.class, extras);
        assertEquals("姓名：李明", activity.getViewBinding().tvName.getText().toString());
        assertEquals("警号：P-0451", activity.getViewBinding().tvPoliceNo.getText().toString());
    }

    @Test
    public void taskRuleShowsThePassedText() {
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_1", "每日巡逻不少于两小时");
        TaskRuleActivity activity = open(TaskRuleActivity.class, extras);
        assertEquals("每日巡逻不少于两小时", activity.getViewBinding().tvContent.getText().toString());
    }

    @Test
    public void routedPlaceholderScreensOpen() {
        // Each placeholder screen only has to inflate. A non-null view binding shows that it was
        // created without throwing.
        assertNotNull(open(UnrealizedActivity.class, null).getViewBinding());
        assertNotNull(open(PageUnFindActivity.class, null).getViewBinding());
        assertNotNull(open(TaskEvaluationActivity.class, null).getViewBinding());
        assertNotNull(open(JoinDefenseTeamActivity.class, null).getViewBinding());
        assertNotNull(open(UavHomeActivity.class, null).getViewBinding());
        assertNotNull(open(SettingActivity.class, null).getViewBinding());
    }
}
