/*
 * Robolectric tests for the drone screens and the illegal-parking screens, run against the stub
 * backend after signing in with a fixed token. Each screen is reached the way a user would reach
 * it: through the list or menu before it, by finding a row by its text and tapping it. Drones,
 * take-off reports and purchase records all live in old_collect_reports, told apart by
 * collect_type and linked by uavId inside attachData. Results are checked as the texts the screens
 * render.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.ee110.IllegalHelpActivity;
import com.veldafen.guardcloud.ee110.IllegalParkReportRecordActivity;
import com.veldafen.guardcloud.ee110.IllegalParkingActivity;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.guardcloud.uav.MyUAVActivity;
import com.veldafen.guardcloud.uav.UAVDetailActivity;
import com.veldafen.guardcloud.uav.UAVDocumentActivity;
import com.veldafen.guardcloud.uav.UAVFeedbackActivity;
import com.veldafen.guardcloud.uav.UAVFeedbackRecordActivity;
import com.veldafen.guardcloud.uav.UAVManagerActivity;
import com.veldafen.guardcloud.uav.UAVSellRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The drone detail, documents and feedback form, and the illegal-parking records and help, opened from their callers. */
@RunWith(RobolectricTestRunner.class)
public class UavEe110ScreensTest {

    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void signIn() {
        // signIn stores the token in the backend and returns the host activity the tests launch
        // from.
        host = SignedInScreens.signIn(backend, "token-uav-ee110");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view with the id in the list's row whose view rowTextId reads the text. */
    private static void clickRow(ListView list, int rowTextId, String text, int clickId) {
        // Rows are scanned in order and only the first matching row is clicked; if none matches,
        // an AssertionError names the text that was looked for.
        for (int i = 0; i < OldScreens.rows(list.getAdapter()); i++) {
            View row = OldScreens.row(list, i);
            if (text.equals(((TextView) row.findViewById(rowTextId)).getText().toString())) {
                row.findViewById(clickId).performClick();
                return;
            }
        }
        throw new AssertionError("no row reads " + text);
    }

    private UAVDetailActivity openDetail(String snNum) {
        MyUAVActivity drones = open(MyUAVActivity.class, () -> MyUAVActivity.launch(host, false));
        ListView list = drones.findViewById(R.id.xlistview);
        // The wait is for any rows at all, not a fixed count, because other tests may have added
        // drones to the same collection.
        waitFor(() -> OldScreens.rows(list.getAdapter()) > 0);
        UAVDetailActivity detail = open(UAVDetailActivity.class,
                () -> clickRow(list, R.id.tv_uav_sn_code, "SN编号：" + snNum, R.id.layout_item));
        // The detail fills its views asynchronously; a serial line that ends with snNum shows the
        // tapped drone has loaded.
        waitFor(() -> text(detail, R.id.tv_uav_sn_code).endsWith(snNum));
        return detail;
    }

    @Test
    public void droneDetailShowsTheTappedDroneWithItsTakeOffsAndPurchaseRecord() {
        // The assertions below show how the detail renders this record: type 0 as 固定翼, purpose 2
        // as 植保 and affiliation 1 as 单位. With no mailbox given, it shows 未填报.
        Map<String, Object> uav = backend.store.insert("old_collect_reports", Map.of("collect_type", 20, "attachData",
                "{\"type\":0,\"finishedWay\":0,\"firm\":\"Sky Works\",\"uavModel\":\"M300\",\"snNum\":\"SN-DET-1\","
                        + "\"affiliationType\":1,\"purpose\":2,\"affiliation\":1,\"uavAddr\":\"Unit 3 store room\"}"));
        int uavId = Integer.parseInt(String.valueOf(uav.get("id")));
        // collect_type 19 with this uavId counts as a take-off report: it raises the heading count
        // to 1 and appears as the first child of layout_take_offs.
        backend.store.insert("old_collect_reports", Map.of("collect_type", 19, "attachData",
                "{\"uavId\":" + uavId + ",\"address\":\"Wuyuan Bay\",\"hight\":\"80\"}"));
        UAVDetailActivity detail = openDetail("SN-DET-1");
        assertEquals("无人航空器型号：M300", text(detail, R.id.tv_uav_model));
        assertEquals("无人航空器类别：固定翼", text(detail, R.id.tv_uav_attribution));
        assertEquals("使用用途：植保", text(detail, R.id.tv_uav_purpose));
        assertEquals("归属：单位", text(detail, R.id.tv_uav_belong));
        assertEquals("飞控邮箱：未填报", text(detail, R.id.tv_uav_mail));
        assertEquals("起飞报备记录（1）", text(detail, R.id.tv_uav_take_offs));
        assertEquals("起飞位置：Wuyuan Bay，飞行高度：80米", ((TextView) ((android.view.ViewGroup) detail.findViewById(R.id.layout_take_offs)).getChildAt(0)).getText().toString());
        assertEquals("购买记录：未登记", text(detail, R.id.tv_uav_sales_record));

        // While no purchase record exists, the register link starts UAVSellRegisterActivity with
        // the drone's id.
        detail.findViewById(R.id.tv_uav_sell_register).performClick();
        Intent sell = shadowOf(detail).getNextStartedActivity();
        assertEquals(UAVSellRegisterActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals(uavId, sell.getIntExtra("uavId", 0));

        // once a purchase record names the drone, the detail shows it and offers no second one
        backend.store.insert("old_collect_reports", Map.of("collect_type", 18, "attachData", "{\"uavId\":" + uavId + ",\"name\":\"Chen Mu\"}"));
        // The detail is opened again through the list, because it reads the purchase record only
        // when it loads.
        UAVDetailActivity sold = openDetail("SN-DET-1");
        assertEquals("购买记录：已登记", text(sold, R.id.tv_uav_sales_record));
        assertEquals(View.GONE, sold.findViewById(R.id.tv_uav_sell_register).getVisibility());
    }

    @Test
    public void droneMenuDocumentsOpenAsTheirPages() {
        // The page URL is built on the configured server, and the documents list must pass it on
        // to WebActivity unchanged.
        String page = ApiConfig.getInstance(host).getServerUrl() + "uav_rules";
        backend.store.insert("old_uav_documents", Map.of("title", "Flight area rules", "webUrl", page, "createTime", "1764547200000"));
        UAVManagerActivity menu = open(UAVManagerActivity.class, () -> UAVManagerActivity.start(host));
        UAVDocumentActivity documents = open(UAVDocumentActivity.class,
                () -> clickRow(menu.findViewById(R.id.xlistview), R.id.title, menu.getString(R.string.uav_document), R.id.item));
        ListView list = documents.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) > 0);

        clickRow(list, R.id.tv_title, "Flight area rules", R.id.layout_item);
        Intent web = shadowOf(documents).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        assertEquals("Flight area rules", web.getStringExtra("title"));
    }

    @Test
    public void feedbackFormPostsAMessageTheRecordsList() {
        UAVFeedbackRecordActivity records = open(UAVFeedbackRecordActivity.class, () -> UAVFeedbackRecordActivity.start(host));
        // The form is opened from the records screen's add button, as a user would open it.
        UAVFeedbackActivity form = open(UAVFeedbackActivity.class, () -> records.findViewById(R.id.tv_add).performClick());
        ((EditText) form.findViewById(R.id.et_title)).setText("Night flights");
        form.findViewById(R.id.tv_submit).performClick();
        // A title without content is rejected with the content hint as the toast, and the form
        // stays open.
        assertEquals(form.getString(R.string.uav_feedback_content_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_content)).setText("May I fly over the bay after 22:00?");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // The records list is opened again, because the earlier one loaded before the message was
        // posted.
        UAVFeedbackRecordActivity back = open(UAVFeedbackRecordActivity.class, () -> UAVFeedbackRecordActivity.start(host));
        ListView list = back.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) > 0);
        View row = OldScreens.row(list, 0);
        assertEquals("Night flights", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("May I fly over the bay after 22:00?", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // A message that has not been answered shows the status 未回复.
        assertEquals("未回复", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /** Opens the illegal-parking screen as a plain user and picks the item of its menu. */
    private void pickReportMenu(int position) {
        IllegalParkingActivity report = open(IllegalParkingActivity.class, () -> IllegalParkingActivity.createIntent(host));
        // The right menu opens a popup window whose content is the ListView clicked below.
        report.findViewById(R.id.right_menu_layout).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The item view is built from the adapter, because the popup's list may not have laid out
        // its children yet.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    @Test
    public void reportRecordsListTheSentIllegalParkingReports() {
        backend.store.insert("ee110_illegal_parks", Map.of("hphm", "闽D12345", "wfsj", "2026-12-01 10:00", "wfdd", "Hubin South Road"));
        // This report has no plate number, so its row shows 未填报 in place of one.
        backend.store.insert("ee110_illegal_parks", Map.of("wfsj", "2026-12-02 09:30", "wfdd", "Ring Road"));
        // Menu item 0 opens the report records.
        IllegalParkReportRecordActivity records = open(IllegalParkReportRecordActivity.class, () -> pickReportMenu(0));
        ListView list = records.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 2);
        View first = OldScreens.row(list, 0);
        assertEquals("号牌号码：闽D12345", ((TextView) first.findViewById(R.id.tv_plate)).getText().toString());
        assertEquals("违法时间：2026-12-01 10:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("违法地点：Hubin South Road", ((TextView) first.findViewById(R.id.tv_place)).getText().toString());
        assertEquals("号牌号码：未填报", ((TextView) OldScreens.row(list, 1).findViewById(R.id.tv_plate)).getText().toString());
    }

    @Test
    public void reportHelpShowsTheParkingHelp() {
        // Menu item 1 opens the help, which shows the first entry of illegal_help_texts.
        IllegalHelpActivity help = open(IllegalHelpActivity.class, () -> pickReportMenu(1));
        List<String> texts = List.of(help.getResources().getStringArray(R.array.illegal_help_texts));
        assertEquals(texts.get(0), text(help, R.id.tv_help));
    }
}
