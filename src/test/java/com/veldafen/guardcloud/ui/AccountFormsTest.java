/*
 * Drives the phone-change, forgotten-password and real-name screens against a backend started
 * before each test. Each test fills the screen's view binding and then checks either the record
 * the submit adds to a backend collection or that a missing field stops the submit. Submits go
 * through nextIn, which waits for the collection to grow. Choices in option pickers go through
 * pick, which the real-name test uses for a district and then a police station, both seeded
 * beforehand as registerOrg records.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.Routes.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.widget.ListView;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.bean.dto.RegisterOrgDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import stub.backend.BackendServer;

/** Changing the phone number, resetting a forgotten password, real-name authentication. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {
    /**
     * Set fresh before each test; its store is what every assertion reads.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /** What the screen sends next to the collection (the stand-in keeps one store for the whole run). */
    private Map<String, Object> nextIn(String collection, Runnable submit) {
        // The size before the submit marks where the new record will sit, so get(before) is the
        // first record added after it, given that the store appends: with 3 records before, the
        // new one is at index 3.
        int before = server.store.list(collection).size();
        submit.run();
        waitFor(() -> server.store.list(collection).size() > before);
        return server.store.list(collection).get(before);
    }

    @Test
    public void modifyPhoneSendsTheNumberAndCode() {
        ModifyPhoneActivity activity = open(ModifyPhoneActivity.class, null);
        activity.getViewBinding().edPhoneNumber.setText("13900001111");
        activity.getViewBinding().edVerificationCode.setText("482913");
        // The method reference delays the click until nextIn has counted the collection.
        Map<String, Object> sent = nextIn("phoneChange", activity.getViewBinding().btnSure::performClick);
        assertEquals("13900001111", sent.get("phone"));
        assertEquals("482913", sent.get("captcha"));
    }

    @Test
    public void modifyPhoneAsksForTheNumberFirst() {
        ModifyPhoneActivity activity = open(ModifyPhoneActivity.class, null);
        activity.getViewBinding().edVerificationCode.setText("482913");
        // Without a phone number the click must add nothing, so the count taken here is compared
        // again after the toast.
        int before = server.store.list("phoneChange").size();
        activity.getViewBinding().btnSure.performClick();
        // Idling lets the toast posted by the click appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.hint_input_modify_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.list("phoneChange").size());
    }

    @Test
    public void forgetPasswordSendsPhoneCodeAndEncodedPassword() {
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class, null);
        activity.getViewBinding().edPhoneNumber.setText("13800000000");
        activity.getViewBinding().edVerificationCode.setText("105337");
        activity.getViewBinding().edNewPwd.setText("Guard@2027");
        activity.getViewBinding().edConfirmPwd.setText("Guard@2027");
        Map<String, Object> sent = nextIn("passwordChange", activity.getViewBinding().btnSure::performClick);
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("105337", sent.get("smsCode"));
        // The screen sends the password Base64-encoded, so it is decoded as UTF-8 back to the
        // typed text.
        assertEquals("Guard@2027", new String(Base64.decode(String.valueOf(sent.get("password")), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    private void org(String code, String name, String parent) {
        Map<String, Object> org = new LinkedHashMap<>();
        org.put("orgCode", code);
        org.put("shortName", name);
        // A top-level org gets no parentCode key at all, rather than a null value.
        if (parent != null) org.put("parentCode", parent);
        server.store.insert("registerOrg", org);
    }

    /** Picks the first option that matches in the option picker the screen opened. */
    static void pick(Predicate<Object> wanted) {
        // Waits for a showing OptionPicker, because the picker may open only after the click has
        // returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OptionPicker && ShadowDialog.getLatestDialog().isShowing());
        OptionPicker picker = (OptionPicker) ShadowDialog.getLatestDialog();
        ListView options = ListScreens.find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getCount(); i++) {
            if (wanted.test(options.getItemAtPosition(i))) {
                // Only the first match is clicked. If nothing matches, OK is still pressed with
                // whatever the picker has selected.
                options.performItemClick(null, i, i);
                break;
            }
        }
        picker.getOkView().performClick();
        // Idling runs the picker's choice callback, so the screen's field is updated before the
        // caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(String name) {
        // The options here are RegisterOrgDto, matched by short name; calling name.equals also
        // copes with a null short name.
        pick(option -> name.equals(((RegisterOrgDto) option).getShortName()));
    }

    @Test
    public void realNameAuthSendsNameIdCardAndPickedPlaces() {
        org("350203", "思明区", null);
        org("350206", "湖里区", null);
        org("350206001", "殿前派出所", "350206");
        RealNameAuthActivity activity = open(RealNameAuthActivity.class, null);
        activity.getViewBinding().edName.setText("王小明");
        activity.getViewBinding().edIdCard.setText("35020319900101123X");
        activity.getViewBinding().edRegisterArea.performClick();
        // The district is picked before the station. The options are the two districts and the one
        // station under 350206 seeded above.
        pick("湖里区");
        activity.getViewBinding().edPoliceStation.performClick();
        pick("殿前派出所");
        assertEquals("殿前派出所", activity.getViewBinding().edPoliceStation.getText().toString());
        Map<String, Object> sent = nextIn("certification", activity.getViewBinding().btnAuthNow::performClick);
        assertEquals("王小明", sent.get("name"));
        assertEquals("35020319900101123X", sent.get("certNo"));
        // For both picks the screen sends org codes, not the names it shows.
        assertEquals("350206", sent.get("area"));
        assertEquals("350206001", sent.get("policeStation"));
    }
}
