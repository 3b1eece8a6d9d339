/*
 * Opens each older web page and search screen from a plain host activity and checks what it loads
 * or lists, using the shared signed-in helpers for opening screens and waiting. Web screens are
 * judged by the last address their webView loaded and the headers sent with it; list screens by
 * the rows of their adapter once the backend store has answered. Several tests drive callbacks by
 * hand, such as the scanner's decode, the file chooser, a failed page load and an auth response,
 * to check how the screen finishes or retries. One test changes the base-URL system property and
 * restores it in a finally block, so the tests after it see the usual server.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.DetectiveBean;
import com.veldafen.guardcloud.detective.DetectiveDetailActivity;
import com.veldafen.guardcloud.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older page and search screens: web pages, people convenience, the searches of agencies and work units. */
@RunWith(RobolectricTestRunner.class)
public class PageAndSearchScreensTest {

    /**
     * Backend shared with the signed-in helpers; tests insert rows into its store before opening a
     * search screen.
     */
    private final BackendServer backend = SignedInScreens.backend();
    /**
     * Plain activity that launches each screen under test, so every screen gets a real caller.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The address most recently loaded into the screen's webView, as recorded by the shadow; null
     * if nothing loaded.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void zuijiPageLoadsTheGivenAddress() {
        ZuijiWebActivity screen = open(ZuijiWebActivity.class, () -> ZuijiWebActivity.start(host, "https://example.org/zuiji"));
        assertEquals("https://example.org/zuiji", loaded(screen));
    }

    @Test
    public void microPoliceStationPageLoadsItsPortal() {
        MicroPoliceStationWebActivity screen = open(MicroPoliceStationWebActivity.class, () -> MicroPoliceStationWebActivity.start(host));
        assertTrue(loaded(screen).contains("station.jsp"));
        assertEquals(screen.getString(R.string.micro_police_station), ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void innerNetworkServerGetsTheAlternateBonusPageAndNoWriteOff() {
        ScoreBonusActivity screen = open(ScoreBonusActivity.class, () -> ScoreBonusActivity.start(host));
        // valueOf keeps a null address from throwing, so a missing load fails the assertion
        // instead.
        assertTrue(String.valueOf(loaded(screen)).endsWith("api/score_bonus"));
        AppAccountSettingActivity account = open(AppAccountSettingActivity.class, () -> AppAccountSettingActivity.start(host));
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_write_off_layout).getVisibility());

        // the server on a site-local address; these two screens call nothing there
        String standIn = System.getProperty("guardcloud.base.url");
        // A site-local base address switches both screens to their inner-network behaviour: the
        // alternate bonus page and a hidden write-off row.
        System.setProperty("guardcloud.base.url", "http://192.168.10.20:8080/");
        try {
            ScoreBonusActivity inner = open(ScoreBonusActivity.class, () -> ScoreBonusActivity.start(host));
            assertEquals("http://192.168.10.20:8080/api/score_bonus_alternate", loaded(inner));
            AppAccountSettingActivity innerAccount = open(AppAccountSettingActivity.class, () -> AppAccountSettingActivity.start(host));
            assertEquals(View.GONE, innerAccount.findViewById(R.id.account_write_off_layout).getVisibility());
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests pointed at the
            // other address.
            System.setProperty("guardcloud.base.url", standIn);
            ApiConfig.getInstance(host);
        }
    }

    @Test
    public void peopleConvenienceOpensHouseholdPolicy() {
        PeopleConvenienceActivity screen = open(PeopleConvenienceActivity.class, () -> PeopleConvenienceActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        // Lays out the list's rows so getChildAt returns views; index header count + 1 is the
        // second item, household policy.
        shadowOf(list).populateItems();
        View household = list.getChildAt(list.getHeaderViewsCount() + 1);
        household.findViewById(R.id.item).performClick();

        // The empty launcher lambda only waits for the screen the click already started.
        HouseholdPolicyActivity next = open(HouseholdPolicyActivity.class, () -> { });
        assertEquals(next.getString(R.string.household_policy), ((TextView) next.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void policeIllegalParkRecordsShowsItsEmptyPage() {
        PoliceIlleagalParkRecordListActivity screen = open(PoliceIlleagalParkRecordListActivity.class, () -> PoliceIlleagalParkRecordListActivity.start(host));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void houseAgencySearchListsMatchingShops() {
        backend.store.insert("old_house_agencies", Map.of("shopName", "思明安居中介", "areaCode", "350203"));
        backend.store.insert("old_house_agencies", Map.of("shopName", "湖里房屋", "areaCode", "350206"));
        // Limited to area code 350203 with request code 5, so only the first shop, in that area,
        // can match.
        SearchHouseAgencyActivity screen = open(SearchHouseAgencyActivity.class, () -> SearchHouseAgencyActivity.startForResult(host, "350203", 5));
        ((EditText) screen.findViewById(R.id.search_input)).setText("思明");

        ListView list = screen.findViewById(R.id.xlistview);
        // The adapter counts header and footer views as well, so results exist only once it holds
        // more than those.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("思明", ((TextView) screen.findViewById(R.id.input_result)).getText().toString());
        // One match out of two rows: the second shop is in another area.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void workUnitSearchListsMatchingAddresses() {
        backend.store.insert("old_work_units", Map.of("work_unit", "厦门市公安局", "workUnitAddr", "厦门市公安局", "workUnitAddrCode", "A1"));
        backend.store.insert("old_work_units", Map.of("work_unit", "集美区政府", "workUnitAddr", "集美区政府", "workUnitAddrCode", "B2"));
        WorkUnitAddressSearchActivity screen = open(WorkUnitAddressSearchActivity.class, () -> WorkUnitAddressSearchActivity.startSearch(host, 9));
        EditText search = screen.findViewById(R.id.search_input);
        search.setText("公安");
        // The search runs on the keyboard's search action, not on typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void helpPageShowsTheGivenPageAndTitle() {
        HelpActivity screen = open(HelpActivity.class, () -> HelpActivity.startWithUrl(host, "https://example.org/help", "使用帮助"));
        assertEquals("https://example.org/help", loaded(screen));
        assertEquals("使用帮助", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void helpPageFileInputAnsweredWithoutAFileIsCancelled() {
        HelpActivity screen = open(HelpActivity.class, () -> HelpActivity.startWithUrl(host, "https://example.org/help", "使用帮助"));
        WebView web = screen.findViewById(R.id.webView);
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        // A RESULT_OK answer with no data intent must still answer the chooser, with a null array,
        // so the page is not left waiting.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void bonusPageRetriedAfterAFailedLoadSendsTheSession() {
        ScoreBonusActivity screen = open(ScoreBonusActivity.class, () -> ScoreBonusActivity.start(host));
        WebView web = screen.findViewById(R.id.webView);
        Map<String, String> first = shadowOf(web).getLastAdditionalHttpHeaders();
        // Reports a failed load for the current address; the refresh must then reload with the
        // same extra headers as the first load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", loaded(screen));
        screen.findViewById(R.id.click_refresh).performClick();
        assertEquals(first, shadowOf(web).getLastAdditionalHttpHeaders());
    }

    @Test
    public void scannerReturnsTheDecodedText() {
        // In silent mode the scanner skips its beep (the sound player needs the device).
        ((AudioManager) host.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        host.startActivityForResult(new Intent(host, CaptureActivity.class), 11);
        CaptureActivity screen = open(CaptureActivity.class, () -> { });
        // Decoding is fed directly with a QR result and no bitmap; the screen should return the
        // text to its caller and finish.
        screen.handleDecode(new Result("https://example.org/qr?id=7", null, null, BarcodeFormat.QR_CODE), null);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://example.org/qr?id=7", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void qrCodeSharesItsLinkThroughTheChosenPlatform() {
        QRCodeActivity qr = open(QRCodeActivity.class, () -> host.startActivity(new Intent(host, QRCodeActivity.class)));
        ShareActivity share = open(ShareActivity.class, () -> qr.findViewById(R.id.right_menu_layout).performClick());
        GridView grid = share.findViewById(R.id.gridview);
        shadowOf(grid).populateItems();
        // Clicks the second platform; the share then finishes with the success toast.
        shadowOf(grid).performItemClick(1);

        waitFor(share::isFinishing);
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send intent with
        // the share text.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(backend.baseUrl() + "share?type=0"));
    }

    @Test
    public void noticeShareShowsTheContentLineWhileOnline() {
        ShareActivity share = open(ShareActivity.class, () -> ShareActivity.startShare(host, ShareActivity.TYPE_NOTICE, 5));
        assertEquals(View.VISIBLE, share.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void detectiveDetailLoadsTheCasePage() {
        // Built with Gson from JSON, so only the id and code fields are set.
        DetectiveBean bean = new com.google.gson.Gson().fromJson("{\"id\":31,\"code\":\"A-31\"}", DetectiveBean.class);
        DetectiveDetailActivity screen = open(DetectiveDetailActivity.class, () -> DetectiveDetailActivity.start(host, bean));
        // The case page address ends with the bean's id as a query parameter.
        assertTrue(loaded(screen).endsWith("?id=31"));
    }

    @Test
    public void livenessStepsOpenFromTheMenuByClassName() {
        // Opened by class name the way a menu entry would, carrying return code 3.
        Intent fromMenu = new Intent().setClassName(host, "com.veldafen.guardcloud.ctid.MainActivity")
                .putExtra(com.veldafen.guardcloud.ctid.MainActivity.EXTRA_RESULT_CODE, 3);
        com.veldafen.guardcloud.ctid.MainActivity screen = open(com.veldafen.guardcloud.ctid.MainActivity.class, () -> host.startActivity(fromMenu));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        android.view.ViewGroup top = screen.findViewById(R.id.layout_top);
        android.view.ViewGroup bottom = screen.findViewById(R.id.layout_bottom);
        // The top layout's first child shows the return code; the bottom's first child shows the
        // first step.
        assertEquals("返回码：3", ((TextView) top.getChildAt(0)).getText().toString());
        assertEquals("第1步", ((TextView) bottom.getChildAt(0)).getText().toString());
    }

    @Test
    public void weChatLoginCodeIsPassedOnAndTheCallbackCloses() {
        java.util.List<Object> codes = new java.util.ArrayList<>();
        // Observes forever so each code posted on the bus is collected without a lifecycle owner.
        com.jeremyliao.liveeventbus.LiveEventBus.get("SUBSCRIBER_KEY_WECHAT_AUTH_CODE").observeForever(codes::add);
        com.veldafen.guardcloud.wxapi.WXEntryActivity screen = open(com.veldafen.guardcloud.wxapi.WXEntryActivity.class,
                () -> host.startActivity(new Intent(host, com.veldafen.guardcloud.wxapi.WXEntryActivity.class)));
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = "081Xk2000";
        // An ERR_OK response should post its code once and close the callback screen.
        screen.onResp(resp);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(java.util.Collections.singletonList("081Xk2000"), codes);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helpPageFollowsALinkWhoseAddressHoldsTel() {
        HelpActivity screen = open(HelpActivity.class, () -> HelpActivity.startWithUrl(host, "https://example.org/help", "使用帮助"));
        WebView web = screen.findViewById(R.id.webView);
        // The address holds the letters tel only inside another word; the page should load it in
        // the webView as an ordinary link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/hotel");
        assertEquals("https://example.org/hotel", loaded(screen));
    }
}
