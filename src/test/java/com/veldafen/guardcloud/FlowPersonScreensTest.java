/*
 * Robolectric tests for FlowPeopleActivity, run against the stub backend. The first test parses a
 * person bean from JSON and opens it as an editable form. It changes two rows, saves, and checks
 * the stored record. It then reopens the same bean as a detail and expects the saved values to
 * come back. The second test only checks that a bean's houseInfoCode appears in its own row. Rows
 * are found by view tag through row, so each key passed to it must match a tag the screen sets.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.google.gson.Gson;
import com.veldafen.bean.FlowPeopleBean;
import com.veldafen.ui.form.FormItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.backend.BackendServer;

/** A floating person's record of a house: edited, sent, and read back in its detail. */
@RunWith(RobolectricTestRunner.class)
public class FlowPersonScreensTest {

    /**
     * The tests read what the screens sent from backend.store, looking records up by table name
     * and field value.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // These permissions are granted before any screen starts, so the screens under test never
        // meet them denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // A bare, fully set-up Activity whose only role is to be the context that startWithBean
        // launches from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void editedFlowPersonIsSentAndShownInTheDetail() {
        FlowPeopleBean person = new Gson().fromJson("{\"id\":4401,\"realName\":\"Huang Bo\",\"nationalilty\":\"01\",\"nationaliltyV\":\"汉族\","
                + "\"card\":\"350203199001011234\",\"birthDate\":631152000000,\"politicalStatus\":1,\"degreeLevels\":2,\"householdType\":1,"
                + "\"censusRegisterAddress\":\"Longyan\",\"residenceAddress\":\"3 Harbour Lane\",\"residenceType\":1,\"residenceWay\":1,"
                + "\"occupancyTime\":1600000000000,\"liveReason\":1,\"ownerName\":\"Lin Fang\",\"ownerTelephone\":\"13900000021\","
                + "\"ownerRelationship\":1,\"ownerCard\":\"350203197001011234\",\"maritalStatus\":1,\"telephone\":\"13900000022\","
                + "\"fillTime\":1700000000000,\"leaveDate\":1800000000000}", FlowPeopleBean.class);
        // The third argument 12 is expected back as personalId "12" in the stored record. False
        // opens the editable form, and the true passed further down opens the detail.
        FlowPeopleActivity form = open(FlowPeopleActivity.class, () -> FlowPeopleActivity.startWithBean(host, person, 12, false));
        row(form, "real_name").setText("Huang Bohai");
        row(form, "telephone").setText("13900000029");
        form.findViewById(R.id.right_text).performClick();
        // Saving is asynchronous. The form finishing marks the request as done, so the store is
        // read only after that.
        waitFor(form::isFinishing);
        Map<String, Object> sent = backend.store.find("old_flow_people", "id", "4401");
        assertEquals("Huang Bohai", sent.get("realName"));
        assertEquals("13900000029", sent.get("telephone"));
        assertEquals("12", sent.get("personalId"));

        // The detail fills its rows asynchronously, so the test first waits for the edited real
        // name before comparing the telephone row.
        FlowPeopleActivity detail = open(FlowPeopleActivity.class, () -> FlowPeopleActivity.startWithBean(host, person, 12, true));
        waitFor(() -> "Huang Bohai".equals(row(detail, "real_name").getText()));
        assertEquals("13900000029", row(detail, "telephone").getText());
    }

    @Test
    public void openedRecordShowsItsHouseInfoCode() {
        FlowPeopleBean person = new Gson().fromJson("{\"id\":4403,\"realName\":\"Wu Min\",\"residenceAddress\":\"3 Harbour Lane\","
                + "\"houseInfoCode\":\"HX-0042\"}", FlowPeopleBean.class);
        FlowPeopleActivity form = open(FlowPeopleActivity.class, () -> FlowPeopleActivity.startWithBean(host, person, 12, false));
        assertEquals("HX-0042", row(form, "house_info_code").getText());
    }

    /**
     * Searches the whole window for the view whose tag is key. findViewWithTag gives null when no
     * view has the tag, and the cast fails if the tagged view is not a FormItemView.
     */
    private static FormItemView row(Activity screen, String key) {
        return (FormItemView) screen.getWindow().getDecorView().findViewWithTag(key);
    }
}
