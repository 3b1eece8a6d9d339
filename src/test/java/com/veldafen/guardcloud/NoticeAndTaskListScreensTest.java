/*
 * Robolectric tests for the notice, task-list, sub-task, self-patrol, receiver, SMS, map and
 * standard-address screens, run against the stub backend store. Most tests seed the store, open
 * one screen with open, and wait for its asynchronous load with waitFor. They then either read row
 * texts, or drive clicks and find what the screen sent in the store by a known field. The map
 * tests read the map's status and, through reflection, its overlay list. One location test
 * delivers a fix to a task list that has already been destroyed. text and listIn are small view
 * helpers used by the tests.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.bean.UserScope;
import com.veldafen.data.ServerApi;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.widget.dialog.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stub.backend.BackendServer;

/** The task screens: notices and tasks published, the task lists, a sub-task's status, the self patrol, online users, maps and addresses. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndTaskListScreensTest {

    private final BackendServer backend = SignedInScreens.backend();
    /**
     * Application context passed to singletons such as ServerApi, LocationHelper and
     * LocationListenerManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void setUp() {
        // These permissions are granted for every test. CALL_PHONE is granted only in the receiver
        // test that places a call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads a row's text by id. It throws if the id is absent or the view is not a TextView.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeIsPublishedToTheChosenReceivers() {
        ServerApi.getInstance(app).login("oldguard", "guard2024");
        // Seeds the notice-type constant. Its cfgText is the label shown in the screen, and its
        // cfgValue is what is sent as infType.
        backend.store.insert("old_constants", Map.of("name", "notice_info_type", "cfgText", "治安通报", "cfgValue", "security"));
        PublishNoticeActivity screen = open(PublishNoticeActivity.class, () -> PublishNoticeActivity.start(host));
        ((EditText) screen.findViewById(R.id.et_report_input_title)).setText("春节期间加强巡逻");
        ((EditText) screen.findViewById(R.id.et_report_input_summary)).setText("各社区每晚八点集合");
        screen.findViewById(R.id.notice_type).performClick();
        // The type dialog opens only after an asynchronous load, so the test waits for a showing
        // ListDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView types = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A real row view from the adapter is passed so the click has a view. Position 0 is the
        // one seeded type.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        assertEquals("治安通报", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        screen.findViewById(R.id.receiver_layout).performClick();
        // Builds the receiver picker's result by hand: users as comma-separated ids, an empty node
        // list, and a count of 2, which is the figure the screen then shows.
        Intent chosen = new Intent().putExtra("users", "u1001,u1002").putExtra("nodes_json", "[]").putExtra("user_count", 2);
        // receiveResult delivers the result against the intent that the receiver click started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        assertEquals("2", ((TextView) screen.findViewById(R.id.receiver_text)).getText().toString());
        screen.findViewById(R.id.commit_btn).performClick();

        // The notice is stored as a report keyed by subject. Its attachData must carry the
        // summary, the type's cfgValue and the receiver ids.
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "春节期间加强巡逻") != null);
        String sent = (String) backend.store.find("old_collect_reports", "subject", "春节期间加强巡逻").get("attachData");
        assertTrue(sent, sent.contains("\"summary\":\"各社区每晚八点集合\"") && sent.contains("\"infType\":\"security\"")
                && sent.contains("\"infoRU\":\"u1001,u1002\""));
    }

    /**
     * Depth-first search for the first ListView at or under view, or null if there is none. The
     * test uses it to reach the list inside the type dialog.
     */
    private static ListView listIn(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myPublishedTasksAreListed() {
        // Two tasks are inserted in this order. The first page is expected to list them in the
        // same order.
        backend.store.insert("old_published_tasks", Map.of("subject", "周末社区巡防", "categoryName", "巡逻", "subCategoryName", "社区巡逻"));
        backend.store.insert("old_published_tasks", Map.of("subject", "校门口护学", "categoryName", "护学", "subCategoryName", "护学岗"));
        PublishTaskListActivity screen = open(PublishTaskListActivity.class, () -> PublishTaskListActivity.launch(host, true));

        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        // Waits for at least the two seeded rows before the first two subjects are compared.
        waitFor(() -> OldScreens.rows(list.getAdapter()) >= 2);
        assertEquals("周末社区巡防", text(OldScreens.row(list, 0), R.id.subject));
        assertEquals("校门口护学", text(OldScreens.row(list, 1), R.id.subject));
    }

    @Test
    public void groupTasksListTheTasksToPick() {
        backend.store.insert("old_published_tasks", Map.of("subject", "夜间治安巡逻", "categoryName", "巡逻", "subCategoryName", "夜巡"));
        QFRWListActivity screen = open(QFRWListActivity.class, () -> QFRWListActivity.launch(host));

        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        // Waits for the asynchronous load before reading rows.
        waitFor(() -> OldScreens.rows(list.getAdapter()) > 0);
        StringBuilder subjects = new StringBuilder();
        // Each subject ends with ';', so the check is not satisfied by a longer subject that
        // merely starts with the seeded one.
        for (int i = 0; i < OldScreens.rows(list.getAdapter()); i++) subjects.append(text(OldScreens.row(list, i), R.id.subject)).append(';');
        assertTrue(subjects.toString(), subjects.indexOf("夜间治安巡逻;") >= 0);
    }

    @Test
    public void aDestroyedTaskListIsToldOfNoLaterLocation() {
        // The test has no assertion. It passes if delivering the fix to a destroyed list throws
        // nothing, and clearing the listeners first leaves only what that list registered.
        LocationListenerManager.getInstance(app).clear();
        host.startActivity(new Intent(host, QFRWListActivity.class));
        // The activity is started from host, and the intent recorded on the application is used to
        // build the list before it is taken to destroyed.
        Robolectric.buildActivity(QFRWListActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity())
                .setup().pause().stop().destroy();
        // a fix without an address, as the location service hands on
        LocationListenerManager.getInstance(app).notifyLocation(new BDLocation(new Location(LocationManager.GPS_PROVIDER)));
    }

    @Test
    public void taskListShowsBothTabs() {
        // Starts the screen through host by class name. open with an empty starter then builds the
        // activity that this start recorded.
        host.startActivity(new Intent().setClassName(host, QFTaskListActivity.class.getName()));
        QFTaskListActivity screen = open(QFTaskListActivity.class, () -> { });
        assertEquals(screen.getString(R.string.task_state_wait), ((TextView) screen.findViewById(R.id.tab1)).getText().toString());
        ListView waiting = screen.getPageView(0).findViewById(R.id.listview);
        // Nothing is seeded for this test, yet the waiting tab must show five rows with a fixed
        // first subject.
        assertEquals(5, waiting.getAdapter().getCount());
        android.view.View row = waiting.getAdapter().getView(0, null, waiting);
        assertEquals("红十口有严重事故", text(row, R.id.subject));
        // Clicking a waiting row must start ExecTaskActivity.
        row.performClick();
        assertEquals(ExecTaskActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiversAreListedAndAUserCanBeCalled() {
        // One user scope and one org scope. Rows follow list order, so the user is row 0 and the
        // org is row 1.
        UserScope user = new Gson().fromJson("{\"user\":true,\"userRealName\":\"郑警官\",\"telephone\":\"13600001234\"}", UserScope.class);
        UserScope org = new Gson().fromJson("{\"org\":true,\"orgName\":\"开元派出所\"}", UserScope.class);
        ArrayList<UserScope> scopes = new ArrayList<>();
        scopes.add(user);
        scopes.add(org);
        // CALL_PHONE is granted for the call click below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ReceivePersonList screen = open(ReceivePersonList.class, () -> ReceivePersonList.launch(host, scopes));

        ListView list = screen.findViewById(R.id.xlistview);
        assertEquals("开元派出所", text(OldScreens.row(list, 1), R.id.user_name));
        android.view.View first = OldScreens.row(list, 0);
        assertEquals("郑警官", text(first, R.id.user_name));
        first.findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600001234", call.getDataString());
    }

    @Test
    public void subTaskStatusIsShownAndItsRatingSent() {
        // Task 31 is ended, and its sub-task 5101 below is completed with start and end times,
        // which is the state in which the rating controls are used.
        backend.store.insert("old_tasks", Map.of("id", "31", "category", "patrol", "subCategory", "daily-patrol",
                "subject", "沿河巡逻", "subCategoryName", "日常巡逻", "taskStatus", "ended"));
        backend.store.insert("old_sub_tasks", Map.of("id", "5101", "taskId", 31, "execStatus", "completed", "userRealName", "王勇",
                "userTelephone", "13812340000", "execOpTime", 1700000000000L, "completeExecOpTime", 1700003600000L));
        SubTaskStatusDetailActivity screen = open(SubTaskStatusDetailActivity.class,
                () -> SubTaskStatusDetailActivity.startById(host, 5101, false, false));

        TextView person = screen.findViewById(R.id.person_name_tel);
        waitFor(() -> person.getText().toString().contains("王勇"));
        // Tapping the fourth star is expected to be sent as arg1 "4". The score and comment follow
        // as arg2 and arg3.
        screen.findViewById(R.id.start4).performClick();
        ((EditText) screen.findViewById(R.id.score_input)).setText("8");
        ((EditText) screen.findViewById(R.id.comment_input)).setText("巡逻认真");
        screen.findViewById(R.id.enter_btn).performClick();

        // The rating is recorded under commentSubTask with positional args. arg0 is the sub-task
        // id.
        waitFor(() -> backend.store.find("commentSubTask", "arg0", "5101") != null);
        Map<String, Object> sent = backend.store.find("commentSubTask", "arg0", "5101");
        assertEquals("4", sent.get("arg1"));
        assertEquals("8", sent.get("arg2"));
        assertEquals("巡逻认真", sent.get("arg3"));
    }

    @Test
    public void confirmedSubTaskShowsItsComment() {
        backend.store.insert("old_tasks", Map.of("id", "32", "category", "patrol", "subCategory", "daily-patrol",
                "subject", "沿河巡逻", "subCategoryName", "日常巡逻", "taskStatus", "ended"));
        // A confirmed sub-task carrying a comment, a score and a confirmer's name. The screen must
        // show the comment and a confirmer line.
        backend.store.insert("old_sub_tasks", Map.of("id", "5102", "taskId", 32, "execStatus", "confirmed", "userRealName", "王勇",
                "comment", "巡逻认真", "score", 8, "confirmUserRealName", "李警官"));
        SubTaskStatusDetailActivity screen = open(SubTaskStatusDetailActivity.class,
                () -> SubTaskStatusDetailActivity.startById(host, 5102, false, false));

        TextView comment = screen.findViewById(R.id.comment_content);
        waitFor(() -> comment.getText().toString().contains("巡逻认真"));
        // The confirmer line is comment_person_format filled with confirmUserRealName.
        assertEquals(screen.getString(R.string.comment_person_format, "李警官"), ((TextView) screen.findViewById(R.id.comment_person)).getText().toString());
    }

    @Test
    public void selfPatrolStartsWithItsTitle() {
        // The GPS provider is enabled and an address is set on the helper. That address is
        // expected as the patrol's startAddr.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationHelper.getInstance(app).setAddress("思明区湖滨南路");
        LocationHelper.getInstance(app).setCollectAddress(true);
        SelfPatrolActivity screen = open(SelfPatrolActivity.class,
                () -> SelfPatrolActivity.launch(host, SelfPatrolActivity.PatrolMode.CREATE_PATROL.ordinal()));
        ((EditText) screen.findViewById(R.id.input_title)).setText("湖滨片区自巡");
        screen.findViewById(R.id.exec_btn).performClick();

        // The created patrol is found by its title.
        waitFor(() -> backend.store.find("old_self_patrols", "title", "湖滨片区自巡") != null);
        assertEquals("思明区湖滨南路", backend.store.find("old_self_patrols", "title", "湖滨片区自巡").get("startAddr"));
        TextView button = screen.findViewById(R.id.exec_btn);
        // Once the patrol has started, the exec button switches to the end-patrol text.
        waitFor(() -> screen.getString(R.string.end_patrol_string).contentEquals(button.getText()));
    }

    @Test
    public void onlineUsersAreChosenForAnSms() {
        String users = "[{\"real_name\":\"刘队\",\"telephone\":\"13511110000\",\"usertype\":1,\"userGroupText\":\"护村队\"},"
                + "{\"real_name\":\"吴警官\",\"telephone\":\"13522220000\",\"usertype\":0}]";
        // The two users are passed as a JSON string, along with "刘队" and 1 as given.
        SendSmsOnlineUserList screen = open(SendSmsOnlineUserList.class, () -> SendSmsOnlineUserList.start(host, users, "刘队", 1));
        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 2);
        // The title is select_sms_person_count formatted with the number of listed users, here 2.
        assertEquals(String.format(screen.getString(R.string.select_sms_person_count), 2), screen.tvMiddleTitle.getText().toString());
        // After row 1 is clicked and the choice confirmed, the SMS is expected to go to 刘队's
        // number, 13511110000.
        OldScreens.row(list, 1).findViewById(R.id.item).performClick();
        screen.findViewById(R.id.enter_btn).performClick();

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13511110000", sms.getDataString());
    }

    @Test
    public void mapCentresOnTheGivenPointAndOnATappedMarker() {
        // The point string is given as lon,lat. The map must centre near latitude 24.48 at zoom
        // 17.
        ShowMapActivity screen = open(ShowMapActivity.class, () -> ShowMapActivity.start(host, null, "118.08,24.48", "中山路步行街"));
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        assertEquals(17.0f, map.getMapStatus().zoom, 0.01f);
        assertEquals(24.48, map.getMapStatus().target.latitude, 0.05);
        Marker marker = new Marker();
        marker.setPosition(new com.baidu.mapapi.model.LatLng(24.45, 118.10));
        // The marker click must be handled, returning true, and must recentre exactly on the
        // marker's latitude.
        assertTrue(map.performMarkerClick(marker));
        assertEquals(24.45, map.getMapStatus().target.latitude, 0.0001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapMarksTheListedPlacesWithoutACurrentFix() throws Exception {
        ShowMapActivity screen = open(ShowMapActivity.class,
                () -> ShowMapActivity.start(host, "[{\"lat\":24.48,\"lon\":118.08,\"address\":\"中山路步行街\"}]", null));
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // Reads BaiduMap's private overlays field by reflection to count the markers added.
        java.lang.reflect.Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        java.util.List<Object> overlays = (java.util.List<Object>) field.get(map);
        // With a list and no current fix, only the one listed place is marked, titled with its
        // address.
        assertEquals(1, overlays.size());
        assertEquals("中山路步行街", ((Marker) overlays.get(0)).getTitle());
    }

    @Test
    public void standardAddressListsItsHouses() {
        // Two houses under different standardIds. Only standardId 88, which matches the bean's id,
        // should be listed.
        backend.store.insert("old_standard_houses", Map.of("standardId", 88, "ownName", "苏明", "standardAddress", "禾祥西路", "address", "12号"));
        backend.store.insert("old_standard_houses", Map.of("standardId", 89, "ownName", "别处", "standardAddress", "湖滨路", "address", "1号"));
        StandardAddressBean address = new Gson().fromJson("{\"id\":88,\"standardAddress\":\"禾祥西路\"}", StandardAddressBean.class);
        StandardAddressDetailActivity screen = open(StandardAddressDetailActivity.class, () -> StandardAddressDetailActivity.start(host, address));

        ListView list = screen.getPageView(0).findViewById(R.id.xlistview);
        waitFor(() -> OldScreens.rows(list.getAdapter()) == 1);
        assertTrue(text(OldScreens.row(list, 0), R.id.tv_name).contains("苏明"));
        // The address cell shows standardAddress followed directly by address.
        assertTrue(text(OldScreens.row(list, 0), R.id.tv_address).contains("禾祥西路12号"));
    }
}
