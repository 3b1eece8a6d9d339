/*
 * Drives two forms end to end against the stub backend and then reads the lists where their
 * results come back. The checks are that each row shows the names resolved from picked values, not
 * raw ids or "null". The UAV test seeds a maker dictionary entry and a model record, submits the
 * UAV form and waits for the store to hold it. It then reports the UAV for take-off through
 * UavScreensTest and reads the take-off site list. The defense test picks a team type, checks the
 * join result screen, then opens the applications tab of the defense home screen.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.fragment;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.record;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.rows;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.started;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.tapRow;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.ui.fragment.ApplyDefenseRecordFragment;
import com.veldafen.guardcloud.ui.fragment.SelectDefenseTypeFragment;
import com.veldafen.guardcloud.widget.FormLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/**
 * What the user posts is listed back with the names its rows show (the picked UAV, team type),
 * not as "null" (a reported clue: ClueScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PostedRecordListsTest {
    /**
     * Set fresh by each setUp; tests seed records into server.store and read them back from it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    @Test
    public void uavAddedThenReportedForTakeOffIsListedWithItsMakerAndModel() {
        // This dictionary entry lets the list turn the value stored on the UAV back into the maker
        // name that its row shows.
        record(server, "dictItem", "dictCode", "uav_firm", "text", "大疆", "value", "dji");
        // The model record's generated id is the value the form item carries, so the saved UAV
        // points at this record.
        String model = String.valueOf(record(server, "uavModel", "model", "御 3").get("id"));
        SubmitMineUavActivity uav = Routes.open(SubmitMineUavActivity.class, null);
        FormLayout uavForm = uav.getViewBinding().layoutForm;
        FormScreens.input(uavForm, "snNum").setText("SN-8802");
        // Each triple is form item key, shown text and stored value; setValues puts both on the
        // item as its picker would.
        String[][] picked = {{"uavType", "多旋翼", "2"}, {"affiliation", "个人", "1"}, {"finishedWay", "购买", "1"},
                {"firm", "大疆", "dji"}, {"uavModel", "御 3", model}, {"affiliationType", "自有", "1"}, {"purpose", "航拍", "2"}};
        for (String[] item : picked) FormScreens.item(uavForm, item[0]).setValues(item[1], item[2]);
        // Null text with a path: only the uploaded image's path is set as the value.
        FormScreens.item(uavForm, "images").setValues(null, "upload/uav-body.png");
        uav.getViewBinding().btnSubmit.performClick();
        FormScreens.confirm();
        // The take-off report looks the UAV up by serial number, so the submit must have reached
        // the store first.
        waitFor(() -> server.store.find("uav", "snNum", "SN-8802") != null);

        // The returned count plus one is the number of rows the site list is then waited for, so
        // the new report is among them.
        int before = UavScreensTest.sendTakeOffReport(server, "SN-8802");

        ReportTakeOffSiteActivity sites = Routes.open(ReportTakeOffSiteActivity.class, null);
        String texts = String.join("|", rows(sites.getViewBinding().list, before + 1));
        // The expected row text is the take-off string resource formatted with the maker and model
        // names; an unresolved name would not match.
        assertTrue(texts, texts.contains(sites.getString(R.string.text_take_off_uav, "大疆", "御 3")));
    }

    @Test
    public void joinedDefenseTypeIsNamedInTheResultAndTheApplications() {
        Bundle extras = new Bundle();
        extras.putInt("KEY_ITEM_1", 0);
        SelectDefenseActivity select = DefenseTabsAndTeamsTest.route("/activity/SelectDefenseTeamActivity", SelectDefenseActivity.class, extras);
        SelectDefenseTypeFragment types = fragment(select, SelectDefenseTypeFragment.class);
        // Waiting for at least one row means the type list has loaded before a row is tapped by
        // its text.
        rows(types.getViewBinding().list, 1);
        tapRow(types.getViewBinding().list, "平安志愿者");
        FormScreens.confirm();
        // The intent the tap started is replayed into a real JoinDefenseResultActivity, so its
        // views can be read.
        JoinDefenseResultActivity result = Robolectric.buildActivity(JoinDefenseResultActivity.class, started(JoinDefenseResultActivity.class)).setup().get();
        String type = result.getString(R.string.text_defense_type, "平安志愿者");
        assertEquals(type, result.getViewBinding().tvDefenseType.getText().toString());

        Bundle tab = new Bundle();
        tab.putInt("KEY_ITEM_1", 1);
        DefenseHomeActivity home = Routes.open(DefenseHomeActivity.class, tab);
        ApplyDefenseRecordFragment applications = fragment(home, ApplyDefenseRecordFragment.class);
        // The same formatted type text must appear among the application rows, so the join is
        // listed with its type's name.
        assertTrue(rows(applications.getViewBinding().list, 1).contains(type));
    }
}
