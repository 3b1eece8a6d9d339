/*
 * Robolectric tests that call the app's older foundation directly against an in-process stub
 * backend. They cover the report database, the connectivity broadcast that becomes an event, login
 * and logout through ServerApi, the request layer, the loading dialog, a queued report upload, the
 * task profile view and the bounce scroll view. setUp runs before every test: it starts the
 * backend and loads ApiConfig. Shared instances come from getInstance(app), so state one step
 * leaves behind is what later steps in the same test read, such as the session saved by login.
 * Asynchronous answers land in lists through callbacks, and waitFor drains the main looper until
 * enough have arrived.
 */
package com.veldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.bean.TaskListResult;
import com.veldafen.data.ReportDatabase;
import com.veldafen.data.ServerApi;
import com.veldafen.guardcloud.ModifyRoleActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.SignedInScreens;
import com.veldafen.logic.EventDispatcher;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.BounceScrollView;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older screens' foundation as the app joins it: provider, receiver, login and request layer. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensFoundationTest {

    /**
     * The Robolectric application. setUp refreshes it before each test, and it is the context
     * passed to every getInstance call.
     */
    private Application app;

    @Before
    public void setUp() {
        // The backend must be running before any request goes out. The upload test later reads the
        // store from another start() call, so it relies on that call returning the server that
        // took the upload.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Loads the API configuration before any test builds a URL from ApiConfig constants or
        // parses an error body.
        ApiConfig.getInstance(app).load(true);
    }

    @Test
    public void reportDatabaseKeepsReportsInGuardProvider() {
        // Every lookup below uses the whole comma-joined path string exactly as it was saved, so
        // that string acts as the report's key.
        ReportDatabase db = ReportDatabase.getInstance(app);
        CollectReportBean report = new CollectReportBean();
        report.setSubject("car at gate");
        report.setUser("oldguard");
        report.setFilepaths("/sdcard/a.jpg,/sdcard/b.jpg");
        report.setCar_num("闽D12345");
        // The car number is saved here so the query below can show that a field other than the key
        // survives the round trip.
        db.saveReport(report);

        assertTrue(db.contains("/sdcard/a.jpg,/sdcard/b.jpg"));
        assertTrue(db.existsBySubject("/sdcard/a.jpg,/sdcard/b.jpg", "car at gate"));
        CollectReportBean stored = db.queryByFilepaths("/sdcard/a.jpg,/sdcard/b.jpg");
        assertEquals("闽D12345", stored.getCar_num());

        // The upload state is written and read back through the same key. The row is then deleted,
        // so contains must turn false.
        db.setUploadState("/sdcard/a.jpg,/sdcard/b.jpg", ReportDatabase.UPLOADING);
        assertTrue(db.isUploading("/sdcard/a.jpg,/sdcard/b.jpg"));
        db.deleteByFilepaths("/sdcard/a.jpg,/sdcard/b.jpg");
        assertFalse(db.contains("/sdcard/a.jpg,/sdcard/b.jpg"));
    }

    @Test
    public void networkScanSendsTheConnectionStateAsEvent12() {
        // Holds every event the dispatcher delivers. The assertion expects exactly one, so any
        // other event sent during the broadcast would fail the test.
        final List<EventDispatcher.Event<Object>> events = new ArrayList<>();
        // Registered before the broadcast so the event it triggers is caught.
        EventDispatcher.getInstance().register(new EventDispatcher.Listener<Object>() {
            @Override
            public void pollOnce(EventDispatcher.Event<Object> msg) {
                events.add(msg);
            }
        });
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is connected and mobile is disconnected, so the overall connection state the event
        // should carry is true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        // The broadcast is delivered on the main looper, so idle() must run before the listener
        // can have seen it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        // The event must carry type 12 with a Boolean TRUE payload, not just any truthy value.
        assertEquals(12, events.get(0).type);
        assertEquals(Boolean.TRUE, events.get(0).data);
    }

    @Test
    public void olderLoginTakesTheSeedAccountAndRefusesAWrongPassword() {
        // login returns a map: "state" is a Boolean, and "result" is an ErrorResult on refusal or
        // a LoginResult on success.
        Map<String, Object> wrong = ServerApi.getInstance(app).login("oldguard", "nope");
        assertEquals(Boolean.FALSE, wrong.get("state"));
        // The refusal text is the server's message, passed through ErrorResult unchanged.
        assertEquals("用户名或密码错误", ((ErrorResult) wrong.get("result")).getMsg());

        // The same shared ServerApi is used again; the failed attempt above must not block a
        // correct one.
        Map<String, Object> right = ServerApi.getInstance(app).login("oldguard", "guard2024");
        assertEquals(Boolean.TRUE, right.get("state"));
        LoginResult result = (LoginResult) right.get("result");
        // A type of 0 is what the seed account's LoginResult carries.
        assertEquals(0, result.getData().getType());
        // A successful login also saves the user name and a token in LocationHelper, where other
        // screens read them.
        assertEquals("oldguard", LocationHelper.getInstance(app).getUserName());
        assertNotNull(LocationHelper.getInstance(app).getToken());
    }

    @Test
    public void olderLogoutForgetsTheSavedPassword() {
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        // Login keeps the password in the saved credentials, which is what logout has to remove.
        assertEquals("guard2024", LocationHelper.getInstance(app).getCredentials().getPassword());
        ServerApi.getInstance(app).logout();
        // After logout the credentials object is gone entirely, not just emptied.
        assertNull(LocationHelper.getInstance(app).getCredentials());
    }

    @Test
    public void signInGoesOverHttpOnceADay() {
        // Logs in first so LocationHelper holds the seed account's session before the sign-in
        // requests go out.
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        final List<Object[]> answers = new ArrayList<>();
        RequestManager manager = RequestManager.getInstance(app);
        // Each answer is recorded as the result body, the request code and the success flag, in
        // arrival order.
        manager.setCallback(new RequestManager.RequestCallback() {
            @Override
            public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
                answers.add(new Object[]{result, requestCode, success});
            }
        });
        // Sends the same sign-in request twice. Each pass waits for its own answer, so index i in
        // answers belongs to request i and the second request only leaves after the first is
        // answered.
        for (int i = 0; i < 2; i++) {
            // The URL is built with no query parameters.
            String url = manager.buildUrl(ApiConfig.SIGN_IN_URL, (Map) null);
            // Request code 148 is echoed back to the callback, which the first assertion below
            // checks.
            manager.submit(new RequestBuilder.Builder(app).url(url).requestCode(148).manager(manager)
                    .method(RequestTask.HttpMethod.FORM.ordinal()).dialogMode(RequestTask.DialogMode.TOAST).build());
            // Waits for i + 1 answers, so the loop stops and waits until this request's answer is
            // in.
            waitFor(answers, i + 1);
        }

        assertEquals(148, answers.get(0)[1]);
        assertEquals(true, answers.get(0)[2]);
        // The second sign-in on the same day must fail, and its body must parse to the error code
        // "1005".
        assertEquals(false, answers.get(1)[2]);
        assertEquals("1005", ApiConfig.getInstance(app).parseError((String) answers.get(1)[0]).getCode());
    }

    @Test
    public void screensDialogRequestShowsTheLoadingDialogUntilTheAnswer() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the screen through its own start call, with request code 203.
        ModifyRoleActivity screen = SignedInScreens.open(ModifyRoleActivity.class, () -> ModifyRoleActivity.start(host, 203));
        // Clicking the role row sends a request that shows a LoadingDialog while it waits.
        screen.findViewById(R.id.role_layout).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The test passes only if the dialog is hidden once the answer arrives.
        SignedInScreens.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void loadingDialogThatMayNotBeCancelledStaysOnBack() {
        final boolean[] cancelled = {false};
        // The false argument makes this loading dialog one that may not be cancelled.
        LoadingDialog dialog = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get(), false);
        // The listener records whether the dialog's cancel button action ever fires.
        dialog.setButtonListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                cancelled[0] = true;
            }
        });
        dialog.show();
        // Back is pressed, then idle() runs anything the press posted before the checks.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must still be showing and must not have called its listener.
        assertTrue(dialog.isShowing());
        assertFalse(cancelled[0]);
    }

    @Test
    public void queuedReportUploadIsStoredByTheServerAndMarkedDone() {
        final List<Object[]> answers = new ArrayList<>();
        // Screen wraps the application and acts as the upload's callback, as a collect screen
        // would.
        Screen screen = new Screen(app, answers);
        CollectReportBean report = new CollectReportBean();
        report.setSubject("bike without plate");
        report.setUser("oldguard");
        report.setFilepaths("/sdcard/c.jpg");
        // submit queues the upload, whose answer comes back later through Screen.onResponse.
        ReportFactory.getInstance(app).submit(screen, report);
        // Waits for the first answer to arrive before checking anything.
        waitFor(answers, 1);

        // The callback data is a map whose "state" is TRUE, and its result string is the report's
        // filepaths.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) answers.get(0)[0]).get("state"));
        assertEquals("/sdcard/c.jpg", answers.get(0)[1]);
        // Once the upload finishes, the report's row in ReportDatabase holds
        // ReportUploadTask.STATE_DONE.
        assertEquals(ReportUploadTask.STATE_DONE, ReportDatabase.getInstance(app).getUploadState("/sdcard/c.jpg"));
        List<Map<String, Object>> stored = BackendServer.start().store.list("old_collect_reports");
        // Checks the last stored row, so rows left by other uploads in the store do not matter.
        assertEquals("bike without plate", stored.get(stored.size() - 1).get("subject"));
    }

    @Test
    public void taskProfileInExecutorModeBindsATaskWithoutRows() throws Exception {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Inflates the real layout so the profiler has its child views, including xlistview.
        BasicTaskProFiler profiler = (BasicTaskProFiler) LayoutInflater.from(screen)
                .inflate(R.layout.publish_task_record, null).findViewById(R.id.task_profile);
        // The private displayMode field is set by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field mode = BasicTaskProFiler.class.getDeclaredField("displayMode");
        mode.setAccessible(true);
        mode.setInt(profiler, BasicTaskProFiler.MODE_EXECUTOR);

        // An empty TaskListResult means there are no task rows to bind.
        profiler.bindData(new TaskListResult());

        ListView list = (ListView) profiler.findViewById(R.id.xlistview);
        assertNotNull(list.getAdapter());
        // An adapter must be set even with no rows, and the count must be headers plus footers
        // only, meaning zero data rows.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }

    @Test
    public void bounceScrollDragFromTheTopAfterADragInTheMiddleStartsFromRest() {
        final View content = new View(app);
        // The content is 300 tall inside a 100 by 100 scroll view, so the view can scroll down to
        // 200.
        content.setMinimumHeight(300);
        // The view is not inflated from XML, so the initializer adds the child and calls
        // onFinishInflate itself.
        BounceScrollView scroll = new BounceScrollView(app, null) {
            {
                addView(content);
                onFinishInflate();
            }
        };
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        // Scrolling to 50 puts the view in the middle of its content, away from both edges.
        scroll.scrollTo(0, 50);
        assertEquals(50, scroll.getScrollY());
        // A drag from y 90 to 80 ends in UP while in the middle.
        scroll.handleTouchMove(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 90, 0));
        scroll.handleTouchMove(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 80, 0));
        scroll.handleTouchMove(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 80, 0));

        // Back at the top, DOWN and MOVE happen at the same y of 10, so the drag distance is zero.
        scroll.scrollTo(0, 0);
        scroll.handleTouchMove(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        scroll.handleTouchMove(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 10, 0));

        // With a zero-distance drag the content must stay at top 0, so nothing may carry over from
        // the earlier drag.
        assertEquals(0, content.getTop());
    }

    /** A screen that hears upload answers, as the collect screens do. */
    static final class Screen extends android.content.ContextWrapper implements NetCallback.ResponseCallback<Object> {
        /**
         * The list the test waits on, filled on whichever thread delivers the callback.
         */
        final List<Object[]> answers;

        Screen(android.content.Context base, List<Object[]> answers) {
            super(base);
            this.answers = answers;
        }

        @Override
        public void onResponse(Object data, int requestType, int status, String result, int subType) {
            answers.add(new Object[]{data, result});
        }
    }

    /**
     * Polls for up to 10 seconds until answers holds count items. Each pass idles the main looper
     * so callbacks posted there run, then sleeps 20 ms.
     */
    private static void waitFor(List<?> answers, int count) {
        long end = System.currentTimeMillis() + 10000;
        // On timeout it returns quietly, and the test's own assertions then fail on the short
        // list.
        while (answers.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt also ends the wait early without failing the test.
                return;
            }
        }
    }
}
