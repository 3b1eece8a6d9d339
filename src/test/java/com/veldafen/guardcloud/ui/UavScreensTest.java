/*
 * Exercises the UAV, flight certificate and take-off site screens. Lists and read-only details are
 * checked against records inserted into the BackendServer's store. Submit forms are filled through
 * FormLayout items found by field name with FormScreens, with pickers answered through
 * AccountFormsTest.pick, and are checked against the record the server then stores. Screens open
 * through Routes.open, and because their data comes from background requests, each check first
 * waits until the screen holds what the store has. sendTakeOffReport is static and takes the
 * server as an argument, so it works without an instance of this class.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.Routes.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.bean.dto.DictItemDto;
import com.veldafen.guardcloud.bean.dto.SelectUavDto;
import com.veldafen.guardcloud.widget.FormLayout;
import com.veldafen.guardcloud.widget.RecyclerAdapter;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The UAV screens: my UAVs, flight certificates, take-off site reports (lists, details, the report form). */
@RunWith(RobolectricTestRunner.class)
public class UavScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /**
     * Builds a record from alternating key and value arguments, inserts it into the collection and
     * returns the id the store gave it, as a string. For example, store("uav", "snNum", "SN-1")
     * stores snNum=SN-1. The arguments must come in pairs, since pairs[i + 1] is read for every
     * key.
     */
    private String store(String collection, Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) record.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return String.valueOf(server.store.insert(collection, record).get("id"));
    }

    /**
     * Detail screens take their record's id from KEY_ITEM_ID.
     */
    private static Bundle itemId(String id) {
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_ID", id);
        return extras;
    }

    /** The texts of every row, once the list holds all the records of the collection. */
    private List<String> rows(SwipeRefreshList list, String collection) {
        RecyclerAdapter<?> adapter = ListScreens.adapterOf(list);
        // Waits until the adapter holds as many items as the collection has records.
        waitFor(() -> adapter.getItemCount() == server.store.list(collection).size());
        List<String> texts = new ArrayList<>();
        // The texts of all rows are joined into one list, so the checks only ask whether a text
        // appears, not in which row.
        for (int i = 0; i < adapter.getItemCount(); i++) texts.addAll(ListScreens.rowTexts(adapter, list, i));
        return texts;
    }

    @Test
    public void mineUavListShowsTheStoredUav() {
        // The row must show the _dictText values, not the raw status code.
        store("uav", "uavType_dictText", "多旋翼", "snNum", "SN-7731", "uavStatus", "1", "uavStatus_dictText", "已通过");
        MineUavActivity activity = open(MineUavActivity.class, null);
        List<String> row = rows(activity.getViewBinding().list, "uav");
        // The row list is passed as the message, so a failure shows every text the screen drew.
        assertTrue(row.toString(), row.contains("多旋翼") && row.contains("已通过"));
    }

    @Test
    public void flightCertificateListShowsTheStoredCertificate() {
        store("certificate", "certificateType_dictText", "CAAC 执照", "certificateNo", "UTC-00921",
                "certificateStatus", "2", "certificateStatus_dictText", "未通过");
        FlightCertificateActivity activity = open(FlightCertificateActivity.class, null);
        List<String> row = rows(activity.getViewBinding().list, "certificate");
        assertTrue(row.toString(), row.contains("CAAC 执照") && row.contains("未通过"));
    }

    @Test
    public void takeOffSiteListShowsTheStoredReport() {
        store("startPosition", "address", "集美区杏林湾", "startTime", "2026-12-20 09:00", "endTime", "2026-12-20 10:00");
        ReportTakeOffSiteActivity activity = open(ReportTakeOffSiteActivity.class, null);
        List<String> row = rows(activity.getViewBinding().list, "startPosition");
        assertTrue(row.toString(), row.contains("集美区杏林湾"));
    }

    @Test
    public void mineUavDetailShowsTheStoredUavReadOnly() {
        String id = store("uav", "snNum", "SN-5520", "uavStatus", "2", "remark", "序列号照片不清晰");
        MineUavDetailActivity activity = open(MineUavDetailActivity.class, itemId(id));
        FormLayout form = activity.getViewBinding().layoutForm;
        // Items exist only once the form is built, so findItem guards the data check.
        waitFor(() -> form.findItem("snNum") != null && "SN-5520".equals(FormScreens.item(form, "snNum").getData()));
        // With status "2" stored, the detail is read-only but still offers the modify button.
        assertFalse(FormScreens.input(form, "snNum").isEnabled());
        assertEquals(View.VISIBLE, activity.getViewBinding().btnSubmitModify.getVisibility());
    }

    @Test
    public void flightCertificateDetailShowsTheStoredCertificate() {
        // Status "1" is the case where the modify button must stay hidden.
        String id = store("certificate", "certificateNo", "UTC-31907", "certificateStatus", "1");
        FlightCertificateDetailActivity activity = open(FlightCertificateDetailActivity.class, itemId(id));
        FormLayout form = activity.getViewBinding().layoutForm;
        waitFor(() -> form.findItem("certificateNo") != null && "UTC-31907".equals(FormScreens.item(form, "certificateNo").getData()));
        assertEquals("only a refused certificate may be changed", View.GONE, activity.getViewBinding().btnSubmitModify.getVisibility());
    }

    @Test
    public void takeOffSiteDetailShowsTheStoredReport() {
        // ifUpdate true is what makes the modify button visible on a take-off report here.
        String id = store("startPosition", "flyHight", "120", "flyRange", "800", "ifUpdate", true);
        ReportTakeOffSiteDetailActivity activity = open(ReportTakeOffSiteDetailActivity.class, itemId(id));
        FormLayout form = activity.getViewBinding().layoutForm;
        waitFor(() -> form.findItem("flyRange") != null && "800".equals(FormScreens.item(form, "flyRange").getData()));
        assertEquals(View.VISIBLE, activity.getViewBinding().btnSubmitModify.getVisibility());
    }

    /**
     * Sends a take-off report for the UAV of the serial number, picked on the report form (120 m high,
     * 800 m range, at 杏林湾公园); answers how many reports there were before it.
     */
    static int sendTakeOffReport(BackendServer server, String snNum) {
        SubmitReportTakeOffSiteActivity activity = open(SubmitReportTakeOffSiteActivity.class, null);
        FormLayout form = activity.getViewBinding().layoutForm;
        // Clicking the uavId input opens the UAV picker, and pick chooses the option whose serial
        // number matches.
        FormScreens.input(form, "uavId").performClick();
        AccountFormsTest.pick(option -> snNum.equals(((SelectUavDto) option).getSnNum()));
        FormScreens.input(form, "flyHight").setText("120");
        FormScreens.input(form, "flyRange").setText("800");
        // Date and address items take a display text and a value; here the two are the same.
        FormScreens.item(form, "startTime").setValues("2026-12-20 09:00:00", "2026-12-20 09:00:00");
        FormScreens.item(form, "endTime").setValues("2026-12-20 10:00:00", "2026-12-20 10:00:00");
        // The address value is a JSON object with address, latitude and longitude; the stored
        // report is later checked for its address text only.
        String place = "{\"address\":\"杏林湾公园\",\"latitude\":\"24.58\",\"longitude\":\"118.05\"}";
        FormScreens.item(form, "address").setValues(place, place);
        // The count before submitting is also the index the new report will take in the store's
        // list, which is why the caller reads it with get(before).
        int before = server.store.list("startPosition").size();
        activity.getViewBinding().btnSubmit.performClick();
        // Submitting asks for confirmation, and FormScreens.confirm accepts it before the request
        // goes out.
        FormScreens.confirm();
        waitFor(() -> server.store.list("startPosition").size() > before);
        return before;
    }

    @Test
    public void takeOffSiteReportSendsThePickedUavAndTheTypedHeightAndRange() {
        String uavId = store("uav", "snNum", "SN-8802", "uavModel_dictText", "御 3");
        int before = sendTakeOffReport(server, "SN-8802");
        // For example, with no reports stored before, the new one is at index 0.
        Map<String, Object> sent = server.store.list("startPosition").get(before);
        // The form sends both the picked UAV's id and its serial, although the picker was matched
        // by serial only.
        assertEquals(uavId, sent.get("uavId"));
        assertEquals("SN-8802", sent.get("snNum"));
        assertEquals("120", sent.get("flyHight"));
        assertEquals("800", sent.get("flyRange"));
        assertEquals("杏林湾公园", sent.get("address"));
    }

    @Test
    public void takeOffSiteReportRefusesAHeightOver500() {
        SubmitReportTakeOffSiteActivity activity = open(SubmitReportTakeOffSiteActivity.class, null);
        FormLayout form = activity.getViewBinding().layoutForm;
        // The UAV item is filled directly with a display text and a value, skipping the picker,
        // since only the height check matters here.
        FormScreens.item(form, "uavId").setValues("御 3", "u-x");
        // 501 is the smallest whole height over 500.
        FormScreens.input(form, "flyHight").setText("501");
        activity.getViewBinding().btnSubmit.performClick();
        // The refusal must come as a toast on the main thread before any request, so one idle is
        // enough.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.tip_flight_high_warning), ShadowToast.getTextOfLatestToast());
    }

    /** Picks {@code text} from the dictionary {@code dictCode} offered by the item of {@code field}. */
    private void pickDict(FormLayout form, String field, String dictCode, String text, String value) {
        // The dictionary item is stored first so the picker offers it; text is what the picker
        // shows and matches on, and value is what the form must send.
        store("dictItem", "dictCode", dictCode, "text", text, "value", value);
        FormScreens.input(form, field).performClick();
        AccountFormsTest.pick(option -> text.equals(((DictItemDto) option).getText()));
    }

    @Test
    public void mineUavSendsThePickedTypeTheTypedSerialAndTheRest() {
        SubmitMineUavActivity activity = open(SubmitMineUavActivity.class, null);
        FormLayout form = activity.getViewBinding().layoutForm;
        pickDict(form, "uavType", "uav_type", "多旋翼", "2");
        FormScreens.input(form, "snNum").setText("SN-60417");
        // Each of these items is set straight to a display text and a value, so the record gets
        // the value; for example, uavModel is sent as "m-3", not "御 3".
        String[][] picked = {{"affiliation", "个人", "1"}, {"finishedWay", "购买", "1"}, {"firm", "大疆", "dji"},
                {"uavModel", "御 3", "m-3"}, {"affiliationType", "自有", "1"}, {"purpose", "航拍", "2"}};
        for (String[] item : picked) FormScreens.item(form, item[0]).setValues(item[1], item[2]);
        // The images item takes no display text, only the uploaded path.
        FormScreens.item(form, "images").setValues(null, "upload/uav-body.png");
        int before = server.store.list("uav").size();
        activity.getViewBinding().btnSubmit.performClick();
        FormScreens.confirm();
        waitFor(() -> server.store.list("uav").size() > before);
        Map<String, Object> sent = server.store.list("uav").get(before);
        assertEquals("2", sent.get("uavType"));
        assertEquals("SN-60417", sent.get("snNum"));
        assertEquals("m-3", sent.get("uavModel"));
        // Only containment is checked, since the sent images field may carry more than this one
        // path.
        assertTrue(String.valueOf(sent.get("images")).contains("upload/uav-body.png"));
    }

    @Test
    public void flightCertificateSendsTheTypedNumberThePickedTypeAndThePickedDates() {
        SubmitFlightCertificateActivity activity = open(SubmitFlightCertificateActivity.class, null);
        FormLayout form = activity.getViewBinding().layoutForm;
        FormScreens.input(form, "certificateNo").setText("UTC-77310");
        pickDict(form, "certificateType", "uav_certificate_type", "CAAC 执照", "1");
        FormScreens.input(form, "certificateLevel").setText("视距内驾驶员");
        // Months are passed 1-based here: (2027, 6, 1) must show as 2027-06-01.
        FormScreens.pickDate(form, "visaTime", 2025, 6, 1);
        FormScreens.pickDate(form, "effectiveTime", 2027, 6, 1);
        assertEquals("2027-06-01", FormScreens.input(form, "effectiveTime").getText().toString());
        FormScreens.item(form, "images").setValues(null, "upload/cert-front.png");
        int before = server.store.list("certificate").size();
        activity.getViewBinding().btnSubmit.performClick();
        FormScreens.confirm();
        waitFor(() -> server.store.list("certificate").size() > before);
        Map<String, Object> sent = server.store.list("certificate").get(before);
        assertEquals("UTC-77310", sent.get("certificateNo"));
        assertEquals("1", sent.get("certificateType"));
        // The picked dates must reach the server in the same year-month-day form the field shows.
        assertEquals("2025-06-01", sent.get("visaTime"));
        assertEquals("2027-06-01", sent.get("effectiveTime"));
    }
}
