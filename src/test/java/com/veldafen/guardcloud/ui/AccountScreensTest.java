package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.BackendServer;

/** Settings, logout, real-name and police information, and the small routed screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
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
        waitFor(() -> activity.getViewBinding().layoutSuccess.getVisibility() == View.VISIBLE);
        assertEquals("恭喜您，已加入", activity.getViewBinding().tvResult.getText().toString());
    }

    @Test
    public void realNameInfoShowsTheSignedInPerson() {
        RealNameInfoActivity activity = open(RealNameInfoActivity.class, null);
        Map<String, Object> user = server.store.list("users").get(0);
        waitFor(() -> activity.getViewBinding().edName.getText().toString().equals(String.valueOf(user.get("name"))));
        assertEquals(String.valueOf(user.get("phone")), activity.getViewBinding().edPhoneNumber.getText().toString());
    }

    @Test
    public void routedPlaceholderScreensOpen() {
        assertNotNull(open(UnrealizedActivity.class, null).getViewBinding());
        assertNotNull(open(PageUnFindActivity.class, null).getViewBinding());
        assertNotNull(open(TaskEvaluationActivity.class, null).getViewBinding());
        assertNotNull(open(JoinDefenseTeamActivity.class, null).getViewBinding());
        assertNotNull(open(UavHomeActivity.class, null).getViewBinding());
        assertNotNull(open(SettingActivity.class, null).getViewBinding());
    }
}
