package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreensB.open;
import static com.veldafen.guardcloud.OldScreensB.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.widget.dialog.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

/** Reporting a clue or trouble, and a reported clue's detail. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensB1ReportTest {

    private final BackendServer backend = OldScreensB.backend();
    private Activity host;

    @Before
    public void signIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        backend.store.insert("old_sessions", Map.of("token", "token-b1-report", "username", "oldguard"));
        LocationHelper.getInstance(host).setToken("token-b1-report");
        LocationHelper.getInstance(host).saveCredentials(new LocationHelper.Credentials("oldguard", "guard2024"));
        LocationHelper.getInstance(host).setUser(new Gson().fromJson("{\"username\":\"oldguard\",\"realName\":\"Old Guard\"}", AttachUserResult.class));
    }

    @Test
    public void reportedClueShowsItsDetail() {
        Map<String, Object> clue = backend.store.insert("old_collect_reports", Map.of("collect_type", 12, "reportMainCategoryValue", "Traffic",
                "save_time", 1764547200000L, "attachData", "{\"title\":\"Van blocking the fire lane\",\"summary\":\"Silver van at gate 2\","
                        + "\"areaName\":\"Xiamen Siming\",\"gps\":\"118.09,24.48\"}"));
        IllegalReportDetail screen = open(IllegalReportDetail.class,
                () -> IllegalReportDetail.startFromTask(host, 0, Integer.parseInt((String) clue.get("id")), false));
        TextView title = screen.findViewById(R.id.tv_title);
        waitFor(() -> "Van blocking the fire lane".equals(title.getText().toString()));
        assertEquals("Silver van at gate 2", ((TextView) screen.findViewById(R.id.tv_summary)).getText().toString());
        assertEquals("Xiamen Siming", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("Traffic", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
    }

}
