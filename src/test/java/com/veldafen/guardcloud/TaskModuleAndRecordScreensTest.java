/*
 * Robolectric tests that drive the older task screens against the stub backend. Each test seeds or
 * clears a named collection in backend.store. It then opens a screen through SignedInScreens.open,
 * with the launcher call a caller would make, and checks the rows shown, the intents started, the
 * toasts or what the backend stored. Screens load asynchronously, so results are awaited with
 * waitFor instead of being asserted at once. The static helpers rows, text and pickFromDialog are
 * also imported by TrainingExamAndNewsScreensTest, so a change to their signatures affects both
 * classes.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The older task screens: attachments, task modules, task records, teammates' places and publishing a task. */
@RunWith(RobolectricTestRunner.class)
public class TaskModuleAndRecordScreensTest {

    /**
     * Tests clear every collection whose rows they count before seeding it, so the counts they
     * wait for depend only on their own inserts.
     */
    private final BackendServer backend = SignedInScreens.backend();
    private Activity host;

    @Before
    public void setUp() {
        // Permissions are granted on the application shadow before any screen is built, so screens
        // that check them while starting find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // A plain Activity taken through its lifecycle; it serves only as the context and caller
        // passed to the screens' static start methods.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Counts data rows only, because the adapter's count also includes header and footer views.
     * For example, an adapter count of 4 with one header and one footer gives 2.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView, and a
     * NullPointerException if the row has no such view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for a list dialog to show, then taps the item at position. */
    static void pickFromDialog(int position) {
        // Waits until the latest dialog is showing and its window holds a ListView, because the
        // dialog can appear only after asynchronous work. Without the wait, the lookup below could
        // return null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        // Passes null as the clicked view and uses the position as both position and id, which is
        // enough for listeners that read only the position.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, position, position);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView met in child order, or
     * null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds a module record in the shape the backend stores. Only records with personal set to 1
     * appear in the personal list: the listing test inserts three and waits for two. Map.of takes
     * at most ten pairs and this call already uses ten, so one more field would need
     * Map.ofEntries.
     */
    private Map<String, Object> module(String name, String subject, int personal) {
        return Map.of("tplName", name, "subject", subject, "description", "按路线巡查沿街商铺", "category", "general-public",
                "subCategory", "genera-public-propaganda", "categoryName", "群防", "subCategoryName", "宣传", "creator", true, "personal", personal,
                "locationList", List.of(Map.of("lat", 24.48, "lon", 118.09, "address", "思明区湖滨南路")));
    }

    @Test
    public void attachmentsAreListedAndAnImageOpensThePreview() {
        // The attachments go straight into the start call as a JSON string, so the backend is not
        // involved; one file is an image and the other a video.
        String files = "[{\"fileId\":11,\"fileName\":\"现场照片.jpg\",\"fileSize\":\"2048\",\"fileContentType\":\"image/jpeg\"},"
                + "{\"fileId\":12,\"fileName\":\"巡查录像.mp4\",\"fileSize\":\"4096\",\"fileContentType\":\"video/mp4\"}]";
        TaskAttachFileListActivity screen = open(TaskAttachFileListActivity.class, () -> TaskAttachFileListActivity.start(host, files));
        ListView list = screen.findViewById(R.id.xlistview);
        assertEquals(2, rows(list));
        View first = OldScreens.row(list, 0);
        assertEquals("现场照片.jpg", text(first, R.id.filename));
        assertEquals("巡查录像.mp4", text(OldScreens.row(list, 1), R.id.filename));

        // Only the image row is tapped. The started intent is read from the application shadow,
        // which records starts made from any context.
        first.findViewById(R.id.item).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void personalModulesAreListedAndOneIsUsedForANewTask() {
        backend.store.list("old_task_modules").clear();
        backend.store.insert("old_task_modules", module("早巡模板", "商铺消防巡查", 1));
        backend.store.insert("old_task_modules", module("夜巡模板", "夜间治安巡逻", 1));
        backend.store.insert("old_task_modules", module("共享模板", "社区宣传活动", 0));
        TaskModuleScrollActivity screen = open(TaskModuleScrollActivity.class,
                () -> TaskModuleScrollActivity.start(host, WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal()));

        // personalListView is read as a field, because the personal modules sit in their own list
        // on this screen.
        ListView list = screen.personalListView;
        waitFor(() -> rows(list) == 2);
        View second = OldScreens.row(list, 1);
        assertEquals("夜巡模板", text(second, R.id.name));
        // Tapping a module shows a list dialog. In these tests, item 1 uses the module for a new
        // task and item 0 opens the module detail.
        second.findViewById(R.id.item).performClick();
        pickFromDialog(1);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WJRPublishTaskActivity.class.getName(), next.getComponent().getClassName());
        // The source extra carries the SourceType ordinal; the default of -1 makes a missing extra
        // fail the check instead of matching ordinal 0.
        assertEquals(WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal(), next.getIntExtra("source", -1));
        // The subject check proves that the second module, not the first, was serialised into
        // beanJson.
        assertTrue(next.getStringExtra("beanJson").contains("夜间治安巡逻"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moduleDetailShowsTheModuleAndDeletesIt() {
        backend.store.list("old_task_modules").clear();
        Map<String, Object> kept = backend.store.insert("old_task_modules", module("周末模板", "周末商圈巡查", 1));
        TaskModuleScrollActivity modules = open(TaskModuleScrollActivity.class,
                () -> TaskModuleScrollActivity.start(host, WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal()));
        ListView list = modules.personalListView;
        waitFor(() -> rows(list) == 1);
        OldScreens.row(list, 0).findViewById(R.id.item).performClick();
        pickFromDialog(0);

        // No launcher is passed, because picking item 0 has already started the detail screen.
        WJRPublishTaskActivity detail = open(WJRPublishTaskActivity.class, () -> { });
        assertEquals("周末模板", ((EditText) detail.findViewById(R.id.module_name)).getText().toString());
        assertEquals("周末商圈巡查", ((EditText) detail.findViewById(R.id.subject)).getText().toString());
        detail.findViewById(R.id.delete_module_btn).performClick();

        // The delete runs asynchronously, so the toast and the store are checked only once the
        // screen is finishing.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.delete_module_success), ShadowToast.getTextOfLatestToast());
        // kept holds the id that the store assigned on insert; a null lookup shows the backend
        // removed exactly that record.
        assertNull(backend.store.find("old_task_modules", "id", kept.get("id")));
    }

    @Test
    public void taskIsPublishedFromAModuleWithTimesAndPeopleChosen() {
        // publishTask collects the publish calls the backend receives, so after clearing it, the
        // first entry belongs to this test.
        backend.store.list("publishTask").clear();
        // The module is serialised with Gson, so the screen receives the same kind of JSON the
        // module list would hand over.
        String beanJson = new com.google.gson.Gson().toJson(module("宣传模板", "社区反诈宣传", 1));
        WJRPublishTaskActivity screen = open(WJRPublishTaskActivity.class, () -> WJRPublishTaskActivity.startPersonalModule(host, beanJson,
                WJRPublishTaskActivity.SourceType.USE_MODULE, true));
        assertEquals("社区反诈宣传", ((EditText) screen.findViewById(R.id.subject)).getText().toString());
        ((EditText) screen.findViewById(R.id.content)).setText("到各小区张贴反诈骗宣传单并讲解");
        // Each time field opens a picker dialog, and pressing OK accepts its preset value, so the
        // start time is filled and then the end time.
        for (int id : new int[] {R.id.start_time_layout, R.id.end_time_layout}) {
            screen.findViewById(id).performClick();
            SignedInScreens.clickDialogButton(screen.getString(android.R.string.ok));
        }
        screen.findViewById(R.id.add_range_persons).performClick();
        // The person chooser is started for a result; receiveResult then returns users "u3|u7"
        // with a count of 2, as the chooser would.
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePerson.class.getName(), choose.getComponent().getClassName());
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("users", "u3|u7").putExtra("user_count", 2));
        ((EditText) screen.findViewById(R.id.dui_persons)).setText("0");
        screen.findViewById(R.id.enter_btn).performClick();

        waitFor(() -> !backend.store.list("publishTask").isEmpty());
        // The backend keeps the whole posted task under arg0. Its string form must contain the
        // subject, the typed content and the chosen users.
        String task = String.valueOf(backend.store.list("publishTask").get(0).get("arg0"));
        assertTrue(task, task.contains("社区反诈宣传") && task.contains("到各小区张贴反诈骗宣传单并讲解") && task.contains("u3|u7"));
        // The success toast can come after the store update, so it is awaited separately.
        waitFor(() -> screen.getString(R.string.publish_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taskFromTheMainMenuNeedsASubjectThenACategory() {
        backend.store.list("publishTask").clear();
        // A null bean with SPECAIL_TEMP_MODULE opens the form empty, as from the main menu.
        WJRPublishTaskActivity screen = open(WJRPublishTaskActivity.class,
                () -> WJRPublishTaskActivity.startFromSource(host, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE));
        // A submit with nothing entered stops at the subject check first.
        screen.findViewById(R.id.enter_btn).performClick();
        assertEquals(screen.getString(R.string.please_input_subject), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.subject)).setText("春节安全宣传");
        ((EditText) screen.findViewById(R.id.content)).setText("到各小区张贴防火防盗宣传单");
        // With the subject and content filled, the next check is the category, which this test
        // never picks.
        screen.findViewById(R.id.enter_btn).performClick();
        assertEquals(screen.getString(R.string.please_iuput_category), ShadowToast.getTextOfLatestToast());
        // Neither rejected submit reached the backend.
        assertTrue(backend.store.list("publishTask").isEmpty());
    }

    @Test
    public void removingAVideoFromTheGalleryKeepsTheUsersFile() throws Exception {
        WJRPublishTaskActivity screen = open(WJRPublishTaskActivity.class,
                () -> WJRPublishTaskActivity.startFromSource(host, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE));
        // createNewFile makes an empty file in the app's cache directory, which stands in for a
        // video in the user's storage.
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "patrol.mp4");
        video.createNewFile();
        // onThumbAdd shows the attachment choice dialog; item 1 starts the video picker, whose
        // result is delivered as a file Uri.
        screen.onThumbAdd();
        pickFromDialog(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        android.widget.GridView grid = screen.findViewById(R.id.attach_grid);
        // The grid shows two cells after one video is added, and deleting cell 0 leaves one, so
        // cell 0 is the video.
        assertEquals(2, grid.getAdapter().getCount());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // Removing the video from the grid must leave the file on disk.
        assertTrue(video.exists());
    }

    @Test
    public void moduleDetailOpenedByClassNameKeepsItsModule() {
        // The intent names the screen by a class-name string, as a menu entry would. The bean
        // extra carries only an id, tplName and subject.
        Intent fromMenu = new Intent().setClassName(host, "com.veldafen.guardcloud.TaskMoludeDetailActivity")
                .putExtra("bean", "{\"id\":8,\"tplName\":\"早巡模板\",\"subject\":\"商铺消防巡查\"}");
        TaskMoludeDetailActivity screen = open(TaskMoludeDetailActivity.class, () -> host.startActivity(fromMenu));
        assertEquals(screen.getString(R.string.train_detail_string), screen.tvMiddleTitle.getText().toString());
        assertEquals("商铺消防巡查", screen.bean.getSubject());
    }

    @Test
    public void taskRecordsListTheSubTasksAndOfferToTerminate() {
        // Only old_sub_tasks is cleared. The record for task 78 must be filtered out, so two rows
        // remain for task 77.
        backend.store.list("old_sub_tasks").clear();
        backend.store.insert("old_tasks", Map.of("id", 77, "subject", "商铺消防巡查", "taskStatus", "published"));
        backend.store.insert("old_sub_tasks", Map.of("id", 771, "taskId", 77, "userRealName", "李明", "userTelephone", "13900000001", "execStatus", "executing"));
        backend.store.insert("old_sub_tasks", Map.of("id", 772, "taskId", 77, "userRealName", "王芳", "userTelephone", "13900000002", "execStatus", "not-executed"));
        backend.store.insert("old_sub_tasks", Map.of("id", 781, "taskId", 78, "userRealName", "赵强", "execStatus", "executing"));
        // Started for a result with request code 2 and isLeadTask false; open then takes over the
        // screen that this call started.
        host.startActivityForResult(new Intent(host, TaskRecordListActivity.class).putExtra("id", 77).putExtra("isLeadTask", false), 2);
        TaskRecordListActivity screen = open(TaskRecordListActivity.class, () -> { });

        ListView list = screen.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 2);
        assertTrue(text(OldScreens.row(list, 0), R.id.name_tel).contains("李明"));
        assertTrue(text(OldScreens.row(list, 1), R.id.name_tel).contains("王芳"));

        // The right-hand title text offers to terminate the task, and confirming with OK starts
        // WJRTerminateTaskActivity for task 77.
        screen.tvRightText.performClick();
        SignedInScreens.clickDialogButton(screen.getString(android.R.string.ok));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WJRTerminateTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(77, next.getIntExtra("taskId", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void teammatesOfTheSubTaskAreMarkedAndShownWhenTapped() throws Exception {
        // Two locations belong to sub-task 31 and one to sub-task 32, which the screen for 31 must
        // leave out.
        backend.store.list("old_patrol_locations").clear();
        backend.store.insert("old_patrol_locations", Map.of("subTaskId", 31, "userRealName", "李明", "userTelephone", "13900000001",
                "lat", 24.48, "lon", 118.09, "address", "思明区湖滨南路"));
        backend.store.insert("old_patrol_locations", Map.of("subTaskId", 31, "userRealName", "王芳", "userTelephone", "",
                "lat", 24.49, "lon", 118.10, "address", "思明区厦禾路"));
        backend.store.insert("old_patrol_locations", Map.of("subTaskId", 32, "userRealName", "赵强", "lat", 24.5, "lon", 118.1));
        TeammateRealTimeLocation screen = open(TeammateRealTimeLocation.class, () -> TeammateRealTimeLocation.start(host, 31));

        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        // The markers are read through BaiduMap's private field "overlays" by reflection, so this
        // test depends on that field name.
        java.lang.reflect.Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        List<Object> overlays = (List<Object>) field.get(map);
        waitFor(() -> overlays.size() == 3);
        Marker wang = null;
        for (Object overlay : overlays) {
            // If no marker carries the title, wang stays null and the click below receives null.
            if (overlay instanceof Marker && "王芳".equals(((Marker) overlay).getTitle())) wang = (Marker) overlay;
        }
        map.performMarkerClick(wang);

        View bottom = screen.findViewById(R.id.bottom_layout);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("王芳", text(bottom, R.id.label1));
        // An empty telephone value shows the have_not_phone_info text instead of a number.
        assertEquals(screen.getString(R.string.have_not_phone_info), text(bottom, R.id.label2));
        assertEquals("思明区厦禾路", text(bottom, R.id.label3));
    }
}
