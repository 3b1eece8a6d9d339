package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.veldafen.guardcloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.BackendServer;

/** A reported clue's detail and the reporting guide page (RichActivity). */
@RunWith(RobolectricTestRunner.class)
public class ClueScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    @Test
    public void clueDetailShowsTheStoredClue() {
        Map<String, Object> clue = new LinkedHashMap<>();
        clue.put("clueTitle", "小区门口可疑车辆");
        clue.put("clueNumber", "XS-20261214-07");
        clue.put("clueStatus", "2");
        clue.put("clueStatus_dictText", "处理中");
        clue.put("clueAddress", "湖里区江头街道");
        String id = String.valueOf(server.store.insert("clue", clue).get("id"));
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_ID", id);
        ClueReportDetailActivity activity = open(ClueReportDetailActivity.class, extras);
        waitFor(() -> activity.getViewBinding().layoutRoot.getVisibility() == View.VISIBLE);
        assertEquals("小区门口可疑车辆", activity.getViewBinding().tvClueTopic.getText().toString());
        assertEquals("处理中", activity.getViewBinding().tvClueState.getText().toString());
        assertEquals("湖里区江头街道", activity.getViewBinding().tvClueAddress.getText().toString());
    }

    @Test
    public void reportingGuideShowsTheClueStrategyTitle() {
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_COMPONENT", "xsjb");
        extras.putString("KEY_ITEM_QUERY", "1");
        RichActivity activity = open(RichActivity.class, extras);
        assertEquals(activity.getString(R.string.label_clue_report_strategy), activity.getTitleView().getText().toString());
    }
}
