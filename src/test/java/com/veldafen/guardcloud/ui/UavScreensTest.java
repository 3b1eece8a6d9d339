package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.veldafen.guardcloud.widget.RecyclerAdapter;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The UAV screens: my UAVs, flight certificates, take-off site reports. */
@RunWith(RobolectricTestRunner.class)
public class UavScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    private void store(String collection, Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) record.put(String.valueOf(pairs[i]), pairs[i + 1]);
        server.store.insert(collection, record);
    }

    /** The texts of every row, once the list holds all the records of the collection. */
    private List<String> rows(SwipeRefreshList list, String collection) {
        RecyclerAdapter<?> adapter = ListScreens.adapterOf(list);
        waitFor(() -> adapter.getItemCount() == server.store.list(collection).size());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) texts.addAll(ListScreens.rowTexts(adapter, list, i));
        return texts;
    }

    @Test
    public void mineUavListShowsTheStoredUav() {
        store("uav", "uavType_dictText", "多旋翼", "snNum", "SN-7731", "uavStatus", "1", "uavStatus_dictText", "已通过");
        MineUavActivity activity = open(MineUavActivity.class, null);
        List<String> row = rows(activity.getViewBinding().list, "uav");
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
}
