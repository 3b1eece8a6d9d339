package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.OldScreensB.open;
import static com.veldafen.guardcloud.OldScreensB.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldafen.guardcloud.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.backend.BackendServer;

/** The page and search screens G-Z: web pages, people convenience, the searches of agencies and work units. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensBPagesTest {

    private final BackendServer backend = OldScreensB.backend();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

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
    public void scoreBonusPageLoadsTheBonusAddress() {
        ScoreBonusActivity screen = open(ScoreBonusActivity.class, () -> ScoreBonusActivity.start(host));
        assertTrue(String.valueOf(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl()).endsWith("api/score_bonus"));
    }

    @Test
    public void peopleConvenienceOpensHouseholdPolicy() {
        PeopleConvenienceActivity screen = open(PeopleConvenienceActivity.class, () -> PeopleConvenienceActivity.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        shadowOf(list).populateItems();
        View household = list.getChildAt(list.getHeaderViewsCount() + 1);
        household.findViewById(R.id.item).performClick();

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
        SearchHouseAgencyActivity screen = open(SearchHouseAgencyActivity.class, () -> SearchHouseAgencyActivity.startForResult(host, "350203", 5));
        ((EditText) screen.findViewById(R.id.search_input)).setText("思明");

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("思明", ((TextView) screen.findViewById(R.id.input_result)).getText().toString());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void workUnitSearchListsMatchingAddresses() {
        backend.store.insert("old_work_units", Map.of("work_unit", "厦门市公安局", "workUnitAddr", "厦门市公安局", "workUnitAddrCode", "A1"));
        backend.store.insert("old_work_units", Map.of("work_unit", "集美区政府", "workUnitAddr", "集美区政府", "workUnitAddrCode", "B2"));
        WorkUnitAddressSearchActivity screen = open(WorkUnitAddressSearchActivity.class, () -> WorkUnitAddressSearchActivity.startSearch(host, 9));
        EditText search = screen.findViewById(R.id.search_input);
        search.setText("公安");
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
    public void scannerReturnsTheDecodedText() {
        // In silent mode the scanner skips its beep (the sound player needs the device).
        ((AudioManager) host.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        host.startActivityForResult(new Intent(host, CaptureActivity.class), 11);
        CaptureActivity screen = open(CaptureActivity.class, () -> { });
        screen.handleDecode(new Result("https://example.org/qr?id=7", null, null, BarcodeFormat.QR_CODE), null);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://example.org/qr?id=7", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }
}
