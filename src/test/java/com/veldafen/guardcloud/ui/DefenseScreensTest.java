/*
 * Seeds records into the backend store, opens each defense screen with the record's id in its
 * extras, and waits for the background load to fill the view binding. It then checks either what
 * the screen shows or what it writes back. The audit test goes through the approve dialog twice:
 * first with no choice, then with the first choice and a remark. The submit test builds a form
 * from two formModule records of one template and checks the application that the confirmed submit
 * stores.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.veldafen.guardcloud.widget.dialog.DefenseApproveDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.res.IdRes;
import stub.backend.BackendServer;

/** The defense screens: application and membership details, and the audit of an application. */
@RunWith(RobolectricTestRunner.class)
public class DefenseScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /**
     * Extras holding a single string entry, under the key the screen reads its item id from.
     */
    private static Bundle extra(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private Map<String, Object> record(String collection, Object... fields) {
        Map<String, Object> record = new LinkedHashMap<>();
        // The fields alternate key and value, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last key. Keys pass through String.valueOf, and
        // values are stored as given.
        for (int i = 0; i < fields.length; i += 2) record.put(String.valueOf(fields[i]), fields[i + 1]);
        // The map returned by insert carries the record's generated id, which the tests hand to
        // the screens.
        return server.store.insert(collection, record);
    }

    @Test
    public void approveDetailSubmitsTheChoiceAndRemark() {
        Map<String, Object> audit = record("audit", "nameDesen", "张*三", "forcesTeamName", "东城巡逻队", "auditStatus", "1");
        ApproveDetailActivity activity = open(ApproveDetailActivity.class, extra("KEY_ITEM_ID", String.valueOf(audit.get("id"))));
        // The name appearing marks the end of the detail load; contentEquals compares the
        // CharSequence without converting it.
        waitFor(() -> "张*三".contentEquals(activity.getViewBinding().tvName.getText()));

        activity.getViewBinding().btnApprove.performClick();
        DefenseApproveDialog dialog = (DefenseApproveDialog) ShadowDialog.getLatestDialog();
        // no choice made: the dialog says so and stays
        dialog.findViewById(IdRes.btn_positive).performClick();
        // The toast must be exactly the tip_approve string.
        assertEquals(activity.getString(app.res.ResourceIds.tip_approve), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(IdRes.ed_content).performClick();
        // Clicking ed_content opens a list dialog. Item 0 is the choice, and the last assertion
        // expects it to be stored as result "2".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ((EditText) dialog.findViewById(IdRes.ed_desc)).setText("材料齐全");
        dialog.findViewById(IdRes.btn_positive).performClick();
        // Polls the same map that insert returned, so this relies on the store updating that
        // record in place.
        waitFor(() -> "材料齐全".equals(audit.get("remark")));
        assertEquals("2", audit.get("result"));
    }

    @Test
    public void applyDefenseDetailShowsTheApplication() {
        Map<String, Object> application = record("application", "forcesTeamName", "西城志愿队", "forcesTypeName", "治安志愿者",
                "applyTime", "2026-12-01 09:00:00", "auditStatus", "2", "auditStatus_dictText", "审核通过");
        ApplyDefenseDetailActivity activity = open(ApplyDefenseDetailActivity.class, extra("KEY_ITEM_1", String.valueOf(application.get("id"))));
        // The screen must show the dictText label, not the raw auditStatus "2".
        waitFor(() -> "审核通过".contentEquals(activity.getViewBinding().tvState.getText()));
        // Uses contains rather than equals, so any surrounding text in the view does not matter.
        assertTrue(activity.getViewBinding().tvDefenseTeam.getText().toString().contains("西城志愿队"));
    }

    @Test
    public void mineDefenseDetailShowsTheMembership() {
        Map<String, Object> forces = record("myForces", "forcesTeamName", "南城平安队", "forcesTypeName", "巡逻防控", "applyTime", "2026-11-20 10:00:00");
        MineDefenseDetailActivity activity = open(MineDefenseDetailActivity.class, extra("KEY_ITEM_1", String.valueOf(forces.get("id"))));
        waitFor(() -> activity.getViewBinding().tvDefenseTeam.getText().toString().contains("南城平安队"));
        assertTrue(activity.getViewBinding().tvDefenseType.getText().toString().contains("巡逻防控"));
        // Drains the main looper so that tasks the screen has still posted run inside the test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void submitApplyDefenseSendsTheFilledForm() {
        for (String[] item : new String[][]{{"realName", "姓名"}, {"workUnit", "工作单位"}}) {
            // Both fields are required inputs of template tpl-apply, and the template id in the
            // query ties them to this screen.
            record("formModule", "templateId", "tpl-apply", "field", item[0], "title", item[1], "component", "input", "required", "1");
        }
        com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery query = new com.veldafen.guardcloud.bean.query.SubmitApplyDefenseQuery();
        query.setTemplateId("tpl-apply");
        query.setForcesTeamId("team-east");
        query.setForcesTypeId("type-patrol");
        Bundle extras = new Bundle();
        extras.putSerializable("KEY_ITEM_QUERY", query);
        SubmitApplyDefenseActivity activity = open(SubmitApplyDefenseActivity.class, extras);
        com.veldafen.guardcloud.widget.FormLayout form = activity.getViewBinding().layoutForm;
        // workUnit is the second item, so its presence shows the form has been built.
        waitFor(() -> form.findItem("workUnit") != null);
        ((EditText) form.findItem("realName").findViewById(IdRes.ed_content)).setText("王五");
        ((EditText) form.findItem("workUnit").findViewById(IdRes.ed_content)).setText("东城物业");
        activity.getViewBinding().btnSure.performClick();
        // The submit first shows a confirm dialog, and its positive button sends the form.
        ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
        waitFor(() -> server.store.find("application", "realName", "王五") != null);
        Map<String, Object> application = server.store.find("application", "realName", "王五");
        assertEquals("东城物业", application.get("workUnit"));
        // The stored application holds the form fields under their field names, plus the team id
        // taken from the query.
        assertEquals("team-east", application.get("forcesTeamId"));
    }
}
