/*
 * Exercises the older training plan and detail, exam page, top news list and detail, upvote,
 * upload-record and wanted-person screens. Most tests clear the relevant backend store list,
 * insert rows, and open the screen through SignedInScreens.open. They then wait until the list
 * adapter shows the expected row count and check row texts, plus the intent a row click starts as
 * read back through next(). Some tests also check what an action writes back, either to the
 * backend store (training and exam status) or to the local ReportDatabase.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.pickFromDialog;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.rows;
import static com.veldafen.guardcloud.TaskModuleAndRecordScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.detective.DetectiveDetailActivity;
import com.veldafen.guardcloud.detective.DetectiveListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.backend.BackendServer;

/** The older training, exam, news, upvote, upload and wanted-person screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainingExamAndNewsScreensTest {

    /**
     * Fetched per test instance, before setUp runs.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Only storage and location are granted; these screens need neither camera nor phone
        // state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the next intent recorded on the application's shadow, so it sees a start whichever
     * activity made it.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void trainingPlanListsTheTrainingsAndOpensOne() {
        // The list is cleared first so that the screen shows exactly the two trainings inserted
        // here.
        backend.store.list("old_trainings").clear();
        backend.store.insert("old_trainings", Map.of("id", 41, "title", "消防器材使用", "totalTime", 600, "slaveTrainingStatus", 4, "createTime", "1700000000000"));
        backend.store.insert("old_trainings", Map.of("id", 42, "title", "治安巡逻要点", "totalTime", 900, "slaveTrainingStatus", 3, "createTime", "1700000000000"));
        TrainSlideActivity screen = open(TrainSlideActivity.class, () -> TrainSlideActivity.startPlan(host));

        ListView list = screen.trainListView;
        waitFor(() -> rows(list) == 2);
        // The second row must carry its own title, and its item click must start
        // TrainDetailActivity with a bean JSON holding id 42.
        View second = OldScreens.row(list, 1);
        assertEquals("治安巡逻要点", text(second, R.id.title));
        second.findViewById(R.id.item).performClick();

        Intent detail = next();
        assertEquals(TrainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("bean").contains("\"id\":42"));
    }

    @Test
    public void trainingDetailStartsTheTraining() {
        // The stored row with id 43 is what the start action updates. The screen itself receives
        // the training as a JSON string.
        backend.store.insert("old_trainings", Map.of("id", 43, "title", "反诈宣传培训", "totalTime", 600, "slaveTrainingStatus", 4, "createTime", "1700000000000"));
        TrainDetailActivity screen = open(TrainDetailActivity.class, () -> TrainDetailActivity.launchWithBean(host,
                "{\"id\":43,\"title\":\"反诈宣传培训\",\"totalTime\":600,\"slaveTrainingStatus\":4}"));
        assertEquals("反诈宣传培训", ((TextView) screen.findViewById(R.id.train_title)).getText().toString());
        Button enter = screen.findViewById(R.id.enter_btn);
        // The button must first show the start label. After the click it must switch to the end
        // label.
        waitFor(() -> screen.getString(R.string.start_train_string).equals(enter.getText().toString()));

        enter.performClick();
        waitFor(() -> screen.getString(R.string.end_train_string).equals(enter.getText().toString()));
        // Starting must set the stored slaveTrainingStatus to 1 and show the ongoing status text.
        assertEquals(1, backend.store.find("old_trainings", "id", 43).get("slaveTrainingStatus"));
        assertEquals(screen.getString(R.string.traing_ongoing_string), ((TextView) screen.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void examPageOpensAndLeavingAnOngoingExamPausesIt() {
        // Cleared so that index 0 below is the call this test causes.
        backend.store.list("updateExamStatus").clear();
        backend.store.insert("old_exams", Map.of("id", 52, "title", "季度考核", "status", 1));
        TrainExamActivity screen = open(TrainExamActivity.class,
                () -> TrainExamActivity.start(host, ApiConfig.URL_KAOTI_EXAM + "?id=52", 52, false));
        // The passed path must be loaded resolved against the stub backend's base URL, as base +
        // "api/kaoti_exam?id=52".
        assertEquals(backend.baseUrl() + "api/kaoti_exam?id=52", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());

        // Back on an ongoing exam must raise a confirmation dialog. Confirming it must send
        // updateExamStatus with "52" and "0" and finish the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        SignedInScreens.clickDialogButton(screen.getString(android.R.string.ok));

        waitFor(() -> !backend.store.list("updateExamStatus").isEmpty());
        assertEquals("52", backend.store.list("updateExamStatus").get(0).get("arg0"));
        assertEquals("0", backend.store.list("updateExamStatus").get(0).get("arg1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void examPageRetriedAfterAFailedLoadSendsTheSession() {
        TrainExamActivity screen = open(TrainExamActivity.class,
                () -> TrainExamActivity.start(host, ApiConfig.URL_KAOTI_EXAM + "?id=53", 53, false));
        WebView web = screen.findViewById(R.id.webView);
        // Headers of the first load are kept. After a load error and a click on refresh, the
        // reload must send the same headers.
        Map<String, String> first = shadowOf(web).getLastAdditionalHttpHeaders();
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", ApiConfig.URL_KAOTI_EXAM + "?id=53");
        screen.findViewById(R.id.click_refresh).performClick();
        assertEquals(first, shadowOf(web).getLastAdditionalHttpHeaders());
    }

    @Test
    public void topNewsAreListedAndOneOpens() {
        // Cleared so the list holds exactly the two news items inserted here, in this order.
        backend.store.list("old_top_news").clear();
        backend.store.insert("old_top_news", Map.of("id", 61, "title", "我市开展夏季治安巡查", "createdTime", "1700000000000", "contentType", "0"));
        backend.store.insert("old_top_news", Map.of("id", 62, "title", "志愿者表彰大会召开", "createdTime", "1700000000000", "contentType", "0"));
        TopNewsListActivity screen = open(TopNewsListActivity.class, () -> TopNewsListActivity.start(host));

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        View first = OldScreens.row(list, 0);
        assertEquals("我市开展夏季治安巡查", text(first, R.id.title));
        assertEquals("志愿者表彰大会召开", text(OldScreens.row(list, 1), R.id.title));
        // Clicking the first row must start TopNewsDetailActivity with a newsBean JSON holding id
        // 61.
        first.findViewById(R.id.item).performClick();

        Intent detail = next();
        assertEquals(TopNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("newsBean").contains("\"id\":61"));
    }

    @Test
    public void topNewsDetailShowsTheServersCopy() {
        backend.store.insert("old_top_news", Map.of("id", 63, "title", "防汛演练顺利完成", "noticeTypeText", "工作动态", "createdTime", "1700000000000",
                "contentType", "0", "summary", "<p>演练覆盖全区</p>"));
        // The bean has only an id, a short title and a content type. The screen must show the
        // server's full title and type, and load the summary through loadDataWithBaseURL.
        com.veldafen.bean.TopNewsBean bean = new com.google.gson.Gson().fromJson("{\"id\":63,\"title\":\"防汛\",\"contentType\":\"0\"}",
                com.veldafen.bean.TopNewsBean.class);
        TopNewsDetailActivity screen = open(TopNewsDetailActivity.class, () -> TopNewsDetailActivity.start(host, bean));

        TextView title = screen.findViewById(R.id.tv_title);
        waitFor(() -> "防汛演练顺利完成".equals(title.getText().toString()));
        assertEquals("工作动态", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webview_summary)).getLastLoadDataWithBaseURL().data.contains("演练覆盖全区"));
    }

    @Test
    public void upvotesAreCountedAndListed() {
        backend.store.list("old_upvotes").clear();
        // Scores 5 and 0 give different row texts: the first carries a +5 suffix, the second none.
        // The header count comes from upvoted_count_format with 2.
        backend.store.insert("old_upvotes", Map.of("voterNickname", "老陈", "score", 5, "createdTime", 1700000000000L));
        backend.store.insert("old_upvotes", Map.of("voterNickname", "小林", "score", 0, "createdTime", 1700003600000L));
        UpvoteRecordActivity screen = open(UpvoteRecordActivity.class, () -> UpvoteRecordActivity.start(host));

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        assertEquals(screen.getString(R.string.upvoted_count_format, 2L), ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("“老陈”给您在线点赞+5积分。", text(OldScreens.row(list, 0), R.id.title));
        assertEquals("“小林”给您在线点赞。", text(OldScreens.row(list, 1), R.id.title));
    }

    @Test
    public void uploadRecordsAreListedAndOneIsDeleted() {
        // Two reports are saved locally with upload state 4, each with its own subject and file
        // path. The list must show both, with the second subject in row 1.
        for (String subject : new String[] {"商铺消防检查", "出租屋登记"}) {
            CollectReportBean report = new CollectReportBean();
            report.setSubject(subject);
            report.setUpload_report_state(4);
            report.setFilepaths("/sdcard/" + subject + ".jpg");
            ReportDatabase.getInstance(host).saveReport(report);
        }
        UploadList screen = open(UploadList.class, () -> UploadList.start(host));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        assertTrue(text(OldScreens.row(list, 1), R.id.title).contains("出租屋登记"));

        // Clicking the first row and picking dialog option 0 must drop the list to one row. The
        // database must then also hold a single upload record, the second report.
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        pickFromDialog(0);
        waitFor(() -> rows(list) == 1);
        assertTrue(text(OldScreens.row(list, 0), R.id.title).contains("出租屋登记"));
        assertEquals(1, ReportDatabase.getInstance(host).queryUploadRecords().size());
    }

    @Test
    public void wantedPersonsAreListedAndOneOpens() {
        backend.store.list("old_detectives").clear();
        // Captured is 0 for the first person and 1 for the second. The second row must show its
        // status view, and its item click must open DetectiveDetailActivity.
        backend.store.insert("old_detectives", Map.of("id", 91, "code", "XM-2024-01", "bonus", "5000", "crimeTime", 1700000000000L, "captured", 0));
        backend.store.insert("old_detectives", Map.of("id", 92, "code", "XM-2024-02", "bonus", "8000", "crimeTime", 1700000000000L, "captured", 1));
        DetectiveListActivity screen = open(DetectiveListActivity.class, () -> DetectiveListActivity.start(host));

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        View second = OldScreens.row(list, 1);
        assertTrue(text(second, R.id.title).contains("XM-2024-02"));
        assertEquals(View.VISIBLE, second.findViewById(R.id.status).getVisibility());
        second.findViewById(R.id.item).performClick();
        assertEquals(DetectiveDetailActivity.class.getName(), next().getComponent().getClassName());
    }
}
