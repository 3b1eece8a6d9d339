package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.veldafen.guardcloud.widget.FormLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.backend.BackendServer;

/** A form's date items, filled through their picker. */
@RunWith(RobolectricTestRunner.class)
public class Uav2FormsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    private static void pickDate(FormLayout form, String field, int year, int month, int day) {
        FormScreens.input(form, field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatimePicker && ShadowDialog.getLatestDialog().isShowing());
        DatimePicker picker = (DatimePicker) ShadowDialog.getLatestDialog();
        ListScreens.find(picker.getWheelLayout(), DatePicker.class).updateDate(year, month - 1, day);
        picker.getOkView().performClick();
    }

    @Test
    public void flightCertificateTakesItsDatesFromThePicker() {
        SubmitFlightCertificateActivity activity = open(SubmitFlightCertificateActivity.class, null);
        FormLayout form = activity.getViewBinding().layoutForm;
        FormScreens.input(form, "certificateNo").setText("UTC-88120");
        FormScreens.item(form, "certificateType").setValues("CAAC 执照", "1");
        FormScreens.input(form, "certificateLevel").setText("超视距驾驶员");
        pickDate(form, "visaTime", 2025, 6, 1);
        pickDate(form, "effectiveTime", 2027, 6, 1);
        assertEquals("2027-06-01", FormScreens.input(form, "effectiveTime").getText().toString());
        FormScreens.item(form, "images").setValues(null, "upload/cert-front.png");
        int before = server.store.list("certificate").size();
        activity.getViewBinding().btnSubmit.performClick();
        FormScreens.confirm();
        waitFor(() -> server.store.list("certificate").size() > before);
        Map<String, Object> sent = server.store.list("certificate").get(before);
        assertEquals("2025-06-01", sent.get("visaTime"));
        assertEquals("2027-06-01", sent.get("effectiveTime"));
    }
}
