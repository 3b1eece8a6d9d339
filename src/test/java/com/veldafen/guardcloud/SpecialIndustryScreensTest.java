/*
 * Tests the special-industry web page, the answers it gives to its file input, the Bluetooth
 * ID-card check it can start, and the unit and contract lists. The card test chains three screens:
 * WebActivity loads the URL, and its JavaScript interface starts BTCardCheckActivity for result.
 * The check's result intent is then fed back to the page, which must call the named script
 * callback with the card's name and ID number. A reader registered on ReadAPIImpl supplies the
 * card and is removed in a finally block. List tests seed the backend store and poll until rows
 * load before checking text and the page intent a click starts.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivono.idlibcore.sdk.bean.IdInfo;
import com.brivono.idlibcore.sdk.bean.Settings;
import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.jm.specialindustry.BTCardCheckActivity;
import com.veldafen.guardcloud.jm.specialindustry.SpecialIndustryCheckActivity;
import com.veldafen.guardcloud.jm.specialindustry.SpecialIndustryManagerActivity;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.jm.specialindustry.WebViewJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import idreader.core.api.impl.ReadAPIImpl;
import stub.backend.BackendServer;

/** The special-industry lists, their web pages, and the Bluetooth ID-card check a page starts. */
@RunWith(RobolectricTestRunner.class)
public class SpecialIndustryScreensTest {

    /**
     * Fetched per test instance, before setUp runs.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void webPageLoadsItsUrlAndTheCardCheckAnswersIt() throws Exception {
        // The URL is the backend base, the check page path and bizId=5. WebActivity must show the
        // given title and load exactly this URL.
        String url = backend.baseUrl() + ApiConfig.SPECIAL_INDUSTRY_CHECK_PAGE_URL + "?bizId=5";
        WebActivity page = open(WebActivity.class, () -> WebActivity.createIntent(host, url, "Check page"));
        assertEquals("Check page", page.tvMiddleTitle.getText().toString());
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        // Registers a BLE reader whose card field the check screen reads once the device is
        // chosen.
        ReadAPIImpl.Reader reader = ReadAPIImpl.addReader("TDR-BLE 7", "C8:FD:19:4A:22:77", Settings.DEVICE_TYPE_BLE, "TDR7");
        IdInfo card = new IdInfo();
        card.setName("陈静");
        card.setSex("女");
        card.setNation("汉");
        card.setBirthday("19880101");
        card.setAddress("厦门市湖里区1号");
        card.setIdNum("350206198801010022");
        card.setIssue("厦门市公安局");
        card.setValidate("20200101-20400101");
        reader.card = card;
        try {
            ((WebViewJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("android")).startBTCardCheck("onCard");
            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            BTCardCheckActivity check = Robolectric.buildActivity(BTCardCheckActivity.class, started.intent).setup().get();
            // Bluetooth is enabled on the shadow adapter before scan is pressed. The first device
            // row must show the registered reader's name.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            check.findViewById(R.id.tv_scan).performClick();
            ListView devices = check.findViewById(R.id.list_view);
            assertEquals("TDR-BLE 7", ((TextView) devices.getAdapter().getView(0, null, devices)).getText().toString());
            devices.performItemClick(null, 0, 0);
            TextView info = check.findViewById(R.id.tv_info);
            // The card is read in the background, so the info text is polled until it holds the ID
            // number.
            waitFor(() -> info.getText().toString().contains("350206198801010022"));
            check.findViewById(R.id.tv_complete).performClick();

            // The check's result intent is handed to the page together with the request intent
            // that started it.
            shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
            // The page must answer by loading a javascript: URL that calls onCard with the name
            // first and the ID number second, each quoted.
            assertEquals("javascript:onCard('陈静','350206198801010022')", shadowOf(page.webView).getLastLoadedUrl());
        } finally {
            // addReader is a static call, so without this removal the reader would stay registered
            // for later tests even when an assertion fails.
            ReadAPIImpl.removeReader(reader);
        }
    }

    @Test
    public void cancelledCameraAnswersThePagesFileInput() {
        String url = backend.baseUrl() + ApiConfig.SPECIAL_INDUSTRY_CHECK_PAGE_URL + "?bizId=6";
        WebActivity page = open(WebActivity.class, () -> WebActivity.createIntent(host, url, "Check page"));
        List<Uri[]> answers = new ArrayList<>();
        // The chooser is called directly with a callback that records every answer the page gives.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, answers::add, null);
        // The first option of the chooser dialog starts the camera. A cancelled camera result must
        // still answer the callback exactly once.
        JmCollectScreensTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
    }

    @Test
    public void albumAnsweringWithoutAPictureCancelsThePagesFileInput() {
        String url = backend.baseUrl() + ApiConfig.SPECIAL_INDUSTRY_CHECK_PAGE_URL + "?bizId=6";
        WebActivity page = open(WebActivity.class, () -> WebActivity.createIntent(host, url, "Check page"));
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, answers::add, null);
        // The second option (album) returns RESULT_OK with no data intent. The callback must
        // receive a single null, which cancels the file input.
        JmCollectScreensTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(java.util.Collections.singletonList(null), answers);
    }

    @Test
    public void industryCheckSearchesTheUnitsAndOpensTheCheckPage() {
        // insert returns the stored row, including the id the backend assigned, and that id is
        // expected as bizId in the page URL.
        Map<String, Object> harbour = backend.store.insert("special_industry_units",
                Map.of("manage", "Harbour Pawn Shop", "standardAddress", "2 Quay Road", "leader", "Wu Lei", "leaderTelephone", "13900000001"));
        backend.store.insert("special_industry_units", Map.of("manage", "Hill Print Works", "standardAddress", "9 Hill Road", "leader", "Xu Ya"));
        SpecialIndustryCheckActivity list = open(SpecialIndustryCheckActivity.class, () -> SpecialIndustryCheckActivity.createIntent(host));
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(rows.getAdapter()) >= 2);
        EditText search = list.findViewById(R.id.search_input);
        search.setText("Harbour Pawn");
        // a load-more sent before the search may answer after it and empty the page: search again then
        int[] polls = {0};
        waitFor(() -> {
            // The modulo re-sends the search on polls 0, 25, 50 and so on until exactly one row
            // remains. The counter sits in an array because the lambda can capture only
            // effectively final locals.
            if (polls[0]++ % 25 == 0) search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return OldScreens.rows(rows.getAdapter()) == 1;
        });
        assertEquals(true, ((TextView) OldScreens.row(rows, 0).findViewById(R.id.tv_owner_name)).getText().toString().contains("Wu Lei"));
        // The click passes position 1 with id 0. The page it starts must carry the harbour unit's
        // id.
        rows.performItemClick(OldScreens.row(rows, 0), 1, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ApiConfig.SPECIAL_INDUSTRY_CHECK_PAGE_URL + "?bizId=" + harbour.get("id"), page.getStringExtra("url"));
    }

    @Test
    public void industryManagerListsTheUnitsContracts() {
        // The two contracts belong to units 77 and 78. The manager opened for 77 must list only
        // the first one.
        backend.store.insert("special_industry_contracts", Map.of("collection_house_unit_id", 77, "unitName", "Quay Hotel",
                "checker", "Officer Fang", "policeStation", "Siming", "checkerTime", 1700000000000L));
        backend.store.insert("special_industry_contracts", Map.of("collection_house_unit_id", 78, "unitName", "Other Hotel", "checker", "X"));
        SpecialIndustryManagerActivity list = open(SpecialIndustryManagerActivity.class, () -> SpecialIndustryManagerActivity.createIntent(host, 77));
        ListView rows = list.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(rows.getAdapter()) > 0);
        assertEquals(1, OldScreens.rows(rows.getAdapter()));
        assertEquals(true, ((TextView) OldScreens.row(rows, 0).findViewById(R.id.tv_checker)).getText().toString().contains("Officer Fang"));

        // The create button must open the contract-create page with bizId=77, the unit the screen
        // was opened for.
        list.findViewById(R.id.create_btn).performClick();
        assertEquals(ApiConfig.SPECIAL_INDUSTRY_CONTRACT_CREATE_URL + "?bizId=77", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }
}
