/*
 * Robolectric tests of the clue report screen's state tabs, reusing the list helpers from
 * DefenseTabsAndTeamsTest. setUp seeds one clue for each status (1, 2 and 3, each with its display
 * text) and opens the screen through Routes. Each test selects a tab, waits for that tab's
 * fragment and rows, and checks two things: the tab's own clue appears, and a clue in another
 * status does not. The processing tab also taps its row and follows the started detail intent's id
 * back to the stored clue.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.fragment;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.record;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.rows;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.showTab;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.started;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldafen.guardcloud.ui.fragment.ClueCompletedFragment;
import com.veldafen.guardcloud.ui.fragment.ClueProcessingFragment;
import com.veldafen.guardcloud.ui.fragment.ClueWaitHandleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** The clue report's state tabs: each lists only the clues in its state. */
@RunWith(RobolectricTestRunner.class)
public class ClueListsTest {
    private BackendServer server;
    /**
     * Opened only after seeding in setUp, so every tab loads with all three clues present.
     */
    private ClueReportActivity activity;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
        record(server, "clue", "clueTitle", "夜间施工噪音扰民", "clueStatus", "1", "clueStatus_dictText", "待处理");
        record(server, "clue", "clueTitle", "楼道堆放杂物", "clueStatus", "2", "clueStatus_dictText", "处理中");
        record(server, "clue", "clueTitle", "井盖缺失", "clueStatus", "3", "clueStatus_dictText", "已办结");
        activity = Routes.open(ClueReportActivity.class, null);
    }

    @Test
    public void waitHandleTabListsTheCluesWaitingToBeHandled() {
        // Index 0 holds the all-clues tab, so the state tabs start at index 1.
        showTab(activity.getViewBinding().layoutTab, 1);
        ClueWaitHandleFragment tab = fragment(activity, ClueWaitHandleFragment.class);
        // Waiting for one row is enough. The negative check on another status's title is what
        // proves the filtering.
        String texts = String.join("|", rows(tab.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("夜间施工噪音扰民") && texts.contains("待处理") && !texts.contains("井盖缺失"));
    }

    @Test
    public void processingTabListsTheCluesInHandAndOpensOne() {
        showTab(activity.getViewBinding().layoutTab, 2);
        ClueProcessingFragment tab = fragment(activity, ClueProcessingFragment.class);
        String texts = String.join("|", rows(tab.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("楼道堆放杂物") && texts.contains("处理中") && !texts.contains("夜间施工噪音扰民"));
        tapRow(tab.getViewBinding().list, "楼道堆放杂物");
        // The id sent under KEY_ITEM_ID is looked up in the store. This confirms the tapped row
        // was the status 2 clue, not merely a row with the same title.
        String opened = started(ClueReportDetailActivity.class).getStringExtra("KEY_ITEM_ID");
        assertEquals("2", server.store.find("clue", "id", opened).get("clueStatus"));
    }

    @Test
    public void completedTabListsTheFinishedClues() {
        showTab(activity.getViewBinding().layoutTab, 3);
        ClueCompletedFragment tab = fragment(activity, ClueCompletedFragment.class);
        String texts = String.join("|", rows(tab.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("井盖缺失") && texts.contains("已办结") && !texts.contains("楼道堆放杂物"));
    }
}
