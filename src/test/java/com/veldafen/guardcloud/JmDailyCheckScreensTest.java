/*
 * Robolectric tests for the jm daily-check screens, run against the stub backend. One test goes
 * from the unit list into the add-unit form. It trips the form's required-field toasts in order,
 * fills every field, and reads back the stored unit. A second seeds a unit, finds its row in the
 * list, and checks the intent the row starts. A third fills a daily check and finds the upload
 * among stored reports by its relateId. The last checks that adding a scene photo waits for the
 * camera permission before starting the camera. Inputs are reached by resource-id name through
 * item, and single-choice dialogs through findList.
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
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.guardcloud.jm.checklist.AddCheckListActivity;
import com.veldafen.guardcloud.jm.checklist.CheckListActivity;
import com.veldafen.guardcloud.jm.checklist.DailyCheckActivity;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

/** The jm daily checks: the unit list, adding a unit, and a unit's check list. */
@RunWith(RobolectricTestRunner.class)
public class JmDailyCheckScreensTest {

    /**
     * The same store both seeds the screens and records what they send.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // CAMERA is granted here for every test. The scene test denies it again for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void addedUnitIsSent() {
        // Passing false leaves the list out of gas-check mode. The other list test passes true.
        CheckListActivity list = open(CheckListActivity.class, () -> CheckListActivity.start(host, false));
        list.findViewById(R.id.tv_add).performClick();
        // The empty starter works because the tv_add click above has already started the form.
        AddCheckListActivity form = open(AddCheckListActivity.class, () -> { });
        // With nothing chosen, the unit-type toast must come first, which shows that check runs
        // before the register-name check.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择单位类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.collect_unit_type).performClick();
        // Picks position 1 of the type dialog's list. The stored unitType is then expected to be
        // "1".
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        form.findViewById(R.id.tv_submit).performClick();
        // With a type chosen, the next failing check is the register name.
        assertEquals("请输入单位注册名称", ShadowToast.getTextOfLatestToast());

        // Each pair is a resource-id name and its text. Every field from register name to
        // security-personnel phone is filled, so no further required-field toast blocks the
        // submit.
        String[][] values = {{"collect_unit_register_name", "Lake Metal Recycling Co"}, {"collect_unit_external_name", "Lake Metal"},
                {"collect_unit_address", "5 Lake Road"}, {"collect_industry_unit_type", "recycling"}, {"collect_ownership_type", "private"},
                {"collect_uniform_social_credit_code", "91350200MA1"}, {"collect_industry_business_license", "BL-3302"},
                {"collect_organization_code", "OC-11"}, {"collect_unit_telephone", "0592-5551234"}, {"collect_head_of_unit_name", "Zhao Min"},
                {"collect_head_of_unit_card", "350203198001011234"}, {"collect_head_of_unit_telephone", "13900000011"},
                {"collect_security_personnel_name", "Qian Bo"}, {"collect_security_personnel_card", "350203198502021234"},
                {"collect_security_personnel_telephone", "13900000012"}};
        for (String[] v : values) {
            item(form, v[0]).setValueText(v[1]);
        }
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // The unit is looked up by register name because the test cannot know the id the store
        // assigns.
        Map<String, Object> unit = backend.store.find("jm_check_units", "unitRegisterName", "Lake Metal Recycling Co");
        assertEquals("Zhao Min", unit.get("headOfUnitName"));
        assertEquals("1", unit.get("unitType"));
        assertEquals("13900000012", unit.get("securityPersonnelTelephone"));
    }

    @Test
    public void unitListShowsTheUnitsAndOpensTheirCheck() {
        // insert returns the stored row together with its assigned id, which is read back below as
        // a string.
        Map<String, Object> unit = backend.store.insert("jm_check_units", Map.of("unitExternalName", "Ring Gas Station", "unitAddress", "1 Ring Road"));
        CheckListActivity list = open(CheckListActivity.class, () -> CheckListActivity.start(host, true));
        ListView rows = list.findViewById(R.id.xlistview);
        // Rows arrive asynchronously. The loop then scans for the seeded name, because the list
        // may hold other units ahead of it.
        waitFor(() -> OldScreens.rows(rows.getAdapter()) > 0);
        int i = 0;
        while (!"Ring Gas Station".equals(((TextView) OldScreens.row(rows, i).findViewById(R.id.tv_name)).getText().toString())) i++;
        assertEquals("1 Ring Road", ((TextView) OldScreens.row(rows, i).findViewById(R.id.tv_address)).getText().toString());
        OldScreens.row(rows, i).findViewById(R.id.layout_item).performClick();
        // The row click is expected to start the check screen rather than show it in place, so the
        // started intent is read from the list's shadow.
        Intent check = shadowOf(list).getNextStartedActivity();
        // The unit's store id must arrive as int extra relateId. Because start was called with
        // true, isGasCheck must be true.
        assertEquals(Integer.parseInt((String) unit.get("id")), check.getIntExtra("relateId", 0));
        assertTrue(check.getBooleanExtra("isGasCheck", false));
    }

    @Test
    public void dailyCheckNeedsTheCheckerThenUploadsTheCheck() {
        // 4321 is the relateId that the uploaded check must carry.
        DailyCheckActivity check = open(DailyCheckActivity.class, () -> DailyCheckActivity.start(host, 4321, false));
        check.findViewById(R.id.tv_submit).performClick();
        // With nothing filled in, the checker-name toast is the first check to fail.
        assertEquals("请输入检查人姓名", ShadowToast.getTextOfLatestToast());

        item(check, "collect_rummager").setValueText("Officer He");
        check.findViewById(R.id.collect_check_time).performClick();
        // Confirms the check-time picker dialog by its OK button so that a check time is set.
        SignedInScreens.clickDialogButton("OK");
        item(check, "collect_overall_situation").setValueText("tidy yard");
        item(check, "collect_hidden_danger").setValueText("loose wiring");
        item(check, "collect_inspected_head_of_unit_name").setValueText("Sun Jie");
        item(check, "collect_recorder").setValueText("Officer Ma");
        check.findViewById(R.id.collect_existence_of_security_risks).performClick();
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Choosing position 1 in the security-risk dialog should send existenceOfSecurityRisks as
        // 1.
        choices.performItemClick(null, 1, 1);
        check.findViewById(R.id.tv_submit).performClick();

        // The check is stored as a report whose attachData JSON text contains the relateId, so the
        // test polls for that report by matching text.
        waitFor(() -> sentCheck("\"relateId\":4321") != null);
        String sent = sentCheck("\"relateId\":4321");
        // The assertion message is the whole sent JSON, so a failure shows which fragment is
        // missing. moudle is matched exactly as the key is spelled in the sent JSON.
        assertTrue(sent, sent.contains("\"rummager\":\"Officer He\"") && sent.contains("\"existenceOfSecurityRisks\":1")
                && sent.contains("\"moudle\":\"scrap_metal\""));
    }

    @Test
    public void sceneAddOpensTheSceneCameraOnceTheCameraIsAllowed() {
        // CAMERA was granted in setUp, so it is denied here to force the activity to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DailyCheckActivity check = open(DailyCheckActivity.class, () -> DailyCheckActivity.start(host, 4322, false));
        CollectInnerView scene = check.findViewById(R.id.media_record_scene);
        // Clicking the first scene item makes the activity request the camera.
        // getLastRequestedPermission then captures that request's code and permissions.
        check.innerClick(0, R.id.item, scene.getItems().get(0));
        ShadowActivity.PermissionsRequest asked = shadowOf(check).getLastRequestedPermission();
        // CAMERA is granted on the application before the callback, so any permission check made
        // after the result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        check.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted result must lead on to starting the scene camera for a result with
        // REQUEST_SCENE_CAMERA.
        assertEquals(DailyCheckActivity.REQUEST_SCENE_CAMERA, shadowOf(check).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Returns the attachData of the first stored report whose text contains the fragment, or null
     * if none does. String.valueOf turns a missing attachData into "null" instead of throwing.
     */
    private String sentCheck(String text) {
        for (Map<String, Object> report : backend.store.list("old_collect_reports")) {
            if (String.valueOf(report.get("attachData")).contains(text)) {
                return (String) report.get("attachData");
            }
        }
        return null;
    }

    /**
     * Resolves an id name such as collect_rummager to its resource id at run time. getIdentifier
     * gives 0 for an unknown name, and findViewById then returns null.
     */
    private static CollectInputItem item(Activity screen, String idName) {
        return screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    /**
     * Depth-first search for the first ListView at or under view, returning null if there is none.
     * The tests use it to reach the list inside a choice dialog.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
