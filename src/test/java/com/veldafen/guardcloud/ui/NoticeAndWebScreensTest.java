/*
 * Drives the notice list, notice detail and web page screens through Routes.open against a
 * BackendServer started for each test, with notices inserted straight into its store. Data reaches
 * these screens through background requests, so each check first waits with waitFor until the
 * screen shows what the store holds.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.Routes.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.veldafen.guardcloud.bean.dto.NoticeDto;
import com.veldafen.guardcloud.widget.RecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.BackendServer;

/** Notices (list with its title search, detail) and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndWebScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /**
     * Inserts a notice with contentType "1" and a fixed type text and creation time, and returns
     * the stored map; the detail test reads the store's id from it.
     */
    private Map<String, Object> notice(String title, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", title);
        notice.put("contentType", "1");
        notice.put("content", content);
        notice.put("anncmntType_dictText", "治安提示");
        notice.put("createTime", "2026-12-10 08:00:00");
        return server.store.insert("notices", notice);
    }

    @Test
    public void noticeListSearchesByTitle() {
        notice("夜间巡逻排班", "<p>排班表</p>");
        NoticeListActivity activity = open(NoticeListActivity.class, null);
        RecyclerAdapter<?> adapter = ListScreens.adapterOf(activity.getViewBinding().list);
        // Waiting for the adapter to match the store's size, not a fixed count, makes the search
        // below start from a fully loaded list.
        waitFor(() -> adapter.getItemCount() == server.store.list("notices").size());

        activity.getViewBinding().edSearch.setText("巡逻");
        // The search runs on the editor's search action, the same action the keyboard's search key
        // sends.
        activity.getViewBinding().edSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("夜间巡逻排班", ((NoticeDto) adapter.dataList.get(0)).getTitle());
        // Both the adapter's data and the texts drawn in row 0 are checked, so a row bound to the
        // wrong field also fails.
        assertTrue(ListScreens.rowTexts(adapter, activity.getViewBinding().list, 0).contains("夜间巡逻排班"));
    }

    @Test
    public void noticeDetailShowsTheStoredNotice() {
        Map<String, Object> stored = notice("冬季防火通知", "<p>注意用火安全</p>");
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_ID", String.valueOf(stored.get("id")));
        NoticeDetailActivity activity = open(NoticeDetailActivity.class, extras);
        waitFor(() -> "冬季防火通知".contentEquals(activity.getViewBinding().tvTitle.getText()));
        assertEquals("治安提示", activity.getViewBinding().tvType.getText().toString());
        // The body must reach the WebView unchanged, as HTML data through loadDataWithBaseURL
        // rather than as a URL.
        assertEquals("<p>注意用火安全</p>", shadowOf(activity.getViewBinding().webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void webViewLoadsTheGivenAddress() {
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_1", server.baseUrl() + "yszc.html");
        WebViewActivity activity = open(WebViewActivity.class, extras);
        // The address under KEY_ITEM_1 is loaded as given, with JavaScript switched on.
        assertEquals(server.baseUrl() + "yszc.html", shadowOf(activity.getViewBinding().webView).getLastLoadedUrl());
        assertTrue(activity.getViewBinding().webView.getSettings().getJavaScriptEnabled());
    }
}
