/*
 * Robolectric tests of clue reporting: the detail screen reading a stored clue by id, the guide
 * page's title for its component key, submitting a new clue through every picker, and the list
 * that shows clues back. The submit test drives the form in the order the screen needs: text
 * fields, then the type picker (its category choice feeds a sub-type picker), the area picker, a
 * map place posted on the event bus, the promise checkbox, and a confirmation dialog. It then
 * reads the stored record that the request created and reopens the list to see that record
 * rendered.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.Routes.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.bean.dto.ClueSubTypeDto;
import com.veldafen.guardcloud.bean.dto.DictItemDto;
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto;
import com.veldafen.guardcloud.bean.dto.RegisterOrgDto;
import com.veldafen.guardcloud.ui.fragment.ClueAllFragment;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;
import com.veldafen.guardcloud.widget.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** Reporting a clue, a reported clue's detail and the reporting guide page (RichActivity). */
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
        // The store assigns the id on insert. It is turned into a string because the detail screen
        // receives it as a string extra.
        String id = String.valueOf(server.store.insert("clue", clue).get("id"));
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_ID", id);
        ClueReportDetailActivity activity = open(ClueReportDetailActivity.class, extras);
        // The root layout becoming visible is taken as the sign that the detail has loaded, so the
        // fields are read only after that.
        waitFor(() -> activity.getViewBinding().layoutRoot.getVisibility() == View.VISIBLE);
        assertEquals("小区门口可疑车辆", activity.getViewBinding().tvClueTopic.getText().toString());
        assertEquals("处理中", activity.getViewBinding().tvClueState.getText().toString());
        assertEquals("湖里区江头街道", activity.getViewBinding().tvClueAddress.getText().toString());
    }

    @Test
    public void reportingGuideShowsTheClueStrategyTitle() {
        Bundle extras = new Bundle();
        // The component and query extras select which guide the page shows. Only the title the
        // page sets is checked.
        extras.putString("KEY_ITEM_COMPONENT", "xsjb");
        extras.putString("KEY_ITEM_QUERY", "1");
        RichActivity activity = open(RichActivity.class, extras);
        assertEquals(activity.getString(R.string.label_clue_report_strategy), activity.getTitleView().getText().toString());
    }

    /**
     * Builds one record from alternating key and value arguments. For example, ("a", 1, "b", 2)
     * gives {a=1, b=2}. An odd argument count throws on the missing last value.
     */
    private void store(String collection, Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) record.put(String.valueOf(pairs[i]), pairs[i + 1]);
        server.store.insert(collection, record);
    }

    @Test
    public void clueReportSendsTopicDescriptionPickedTypeAreaAndPlace() {
        // These are the options the three pickers will offer: a category, a sub-type linked to it
        // by parentId c-2, and an area.
        store("dictItem", "dictCode", "cr_clue_category", "text", "治安隐患", "value", "c-2");
        store("clueSubType", "clueSubCategory", "消防通道堵塞", "parentId", "c-2");
        store("registerOrg", "orgCode", "350211", "shortName", "集美区");
        // The preference is set before the screen opens, so the screen starts with the reporting
        // guide marked as ignored.
        SharedPrefsUtils.getInstance().putBoolean("PREF_KEY_CLUE_REPORT_STRATEGY_IGNORE", true);
        SubmitClueReportActivity activity = open(SubmitClueReportActivity.class, null);
        activity.getViewBinding().edClueTopic.setText("楼道堆放杂物");
        activity.getViewBinding().edClueDesc.setText("三楼楼道长期堆放纸箱，堵塞消防通道");
        activity.getViewBinding().edClueType.performClick();
        // Clicking the type field opens two pickers in turn, first a category and then a sub-type
        // of that category. Each pick matches on the offered DTO's text.
        AccountFormsTest.pick(option -> "治安隐患".equals(((DictItemDto) option).getText()));
        AccountFormsTest.pick(option -> "消防通道堵塞".equals(((ClueSubTypeDto) option).getClueSubCategory()));
        activity.getViewBinding().edClueArea.performClick();
        AccountFormsTest.pick(option -> "集美区".equals(((RegisterOrgDto) option).getShortName()));
        MapPoiSearchDto place = new MapPoiSearchDto();
        place.setName("集美学村");
        place.setLatitude(24.58);
        place.setLongitude(118.10);
        // The chosen place arrives as an event on this key. Idling the looper delivers it to the
        // screen before submitting.
        LiveEventBus.get("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE").post(place);
        ShadowLooper.idleMainLooper();
        activity.getViewBinding().cbPromiseAllow.setCheck(true);
        // The count taken before submitting is the index at which the new clue will appear.
        int before = server.store.list("clue").size();
        activity.getViewBinding().btnSubmit.performClick();
        // Submitting waits on a confirmation dialog, which this call accepts.
        FormScreens.confirm();
        waitFor(() -> server.store.list("clue").size() > before);
        Map<String, Object> sent = server.store.list("clue").get(before);
        assertEquals("楼道堆放杂物", sent.get("clueTitle"));
        assertEquals("三楼楼道长期堆放纸箱，堵塞消防通道", sent.get("clueDescription"));
        assertEquals("c-2", sent.get("clueCategory"));
        // The area is sent as the picked org's code rather than its short name, and the category
        // as the dictionary value.
        assertEquals("350211", sent.get("clueArea"));
        assertEquals("集美学村", sent.get("clueAddress"));

        // listed back with the picked type's name and the time it was reported
        ClueReportActivity clues = ScreenTestSupport.open(ClueReportActivity.class, null);
        // The all-clues tab waits for before + 1 rows, so the newly reported clue is among the
        // texts read.
        ClueAllFragment all = DefenseTabsAndTeamsTest.fragment(clues, ClueAllFragment.class);
        String texts = String.join("|", DefenseTabsAndTeamsTest.rows(all.getViewBinding().list, before + 1));
        assertTrue(texts, texts.contains(clues.getString(R.string.text_clue_type, "治安隐患")));
        // The report time is matched by today's date only, in the yyyy-MM-dd form that
        // LocalDate.toString produces.
        assertTrue(texts, texts.contains(clues.getString(R.string.text_clue_time, LocalDate.now().toString())));
    }

    @Test
    public void clueReportListsTheStoredCluesUnderItsFirstTab() {
        store("clue", "clueTitle", "夜间施工噪音扰民", "clueStatus", "1", "clueStatus_dictText", "待处理");
        ClueReportActivity activity = open(ClueReportActivity.class, null);
        // Four tabs: the all-clues tab plus one tab for each state.
        assertEquals("the four tab fragments come from the router", 4, activity.getViewBinding().layoutTab.getTabCount());
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ClueAllFragment));
        ClueAllFragment all = (ClueAllFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClueAllFragment).findFirst().get();
        RecyclerAdapter<?> adapter = ListScreens.adapterOf(all.getViewBinding().list);
        // Waits until the adapter holds exactly as many rows as the store has clues, so every
        // stored clue is rendered before its texts are gathered.
        waitFor(() -> adapter.getItemCount() == server.store.list("clue").size());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) texts.addAll(ListScreens.rowTexts(adapter, all.getViewBinding().list, i));
        assertTrue(texts.toString(), texts.contains("夜间施工噪音扰民") && texts.contains("待处理"));
    }
}
