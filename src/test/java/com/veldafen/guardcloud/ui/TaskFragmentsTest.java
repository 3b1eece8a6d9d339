/*
 * Covers the task center's two tabs, a task's detail fragments and the published-task screens.
 * Each test seeds the backend store, opens a screen with Routes.open, finds the fragment and waits
 * for rows or text before asserting. Actions that change data go through a confirm dialog, and
 * their effect is checked in the store with waitFor, since the request finishes asynchronously.
 * Detail screens take ids as string extras: KEY_ITEM_1 and KEY_ITEM_2 carry task and sub-task ids,
 * while KEY_ITEM_ID and KEY_ITEM_1 carry a published task's id and topic.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.fragment;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.record;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.rows;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.started;
import static com.veldafen.guardcloud.ui.DefenseTabsAndTeamsTest.tapRow;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldafen.guardcloud.ui.fragment.GetTaskFragment;
import com.veldafen.guardcloud.ui.fragment.MineTaskFragment;
import com.veldafen.guardcloud.ui.fragment.PushTaskBasicsInfoFragment;
import com.veldafen.guardcloud.ui.fragment.PushTaskPersonInfoFragment;
import com.veldafen.guardcloud.ui.fragment.TaskActionFeedbackFragment;
import com.veldafen.guardcloud.ui.fragment.TaskBasicsInfoFragment;
import com.veldafen.guardcloud.ui.fragment.TaskExceptionUploadFragment;
import com.veldafen.guardcloud.ui.fragment.TaskExecuteInfoFragment;
import com.veldafen.guardcloud.utils.FragmentUtils;
import com.veldafen.guardcloud.widget.dialog.MsgSingleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.res.IdRes;
import router.RouterHelper;
import stub.backend.BackendServer;

/** The task center's tabs, a task's detail tabs (claim, execution, feedback) and the published tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /**
     * Reads its arguments as key, value, key, value; extras("KEY_ITEM_1", "t-3", "KEY_ITEM_2",
     * "st-3") gives two string extras, so the count must be even.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }

    /**
     * Joining with "|" lets one contains check cover all rows and puts every row's text in the
     * failure message.
     */
    private static String joined(List<String> texts) {
        return String.join("|", texts);
    }

    @Test
    public void getTaskListsTheTasksToClaimAndOpensOne() {
        record(server, "receivableTask", "id", "t-9", "taskId", "t-9", "taskTopic", "社区夜间巡逻", "status_dictText", "可领取",
                "departName", "中华派出所", "address", "中山路");
        DefenseTaskActivity activity = Routes.open(DefenseTaskActivity.class, null);
        // Exactly two tabs: claimable tasks at index 0 and the user's own tasks at index 1.
        assertEquals(2, activity.getViewBinding().layoutTab.getTabCount());
        GetTaskFragment tasks = fragment(activity, GetTaskFragment.class);
        String texts = joined(rows(tasks.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("社区夜间巡逻") && texts.contains("中山路"));
        tapRow(tasks.getViewBinding().list, "社区夜间巡逻");
        // A claimable task opens detail with only its task id, in KEY_ITEM_1.
        assertEquals("t-9", started(TaskDetailActivity.class).getStringExtra("KEY_ITEM_1"));
    }

    @Test
    public void mineTaskListsMyTasksAndOpensOneWithItsSubTask() {
        record(server, "mineTask", "id", "st-1", "subTaskId", "st-1", "taskId", "t-1", "taskTopic", "校园周边护学",
                "subTaskStatus", "2", "subTaskStatus_dictText", "待执行");
        DefenseTaskActivity activity = Routes.open(DefenseTaskActivity.class, null);
        // The user's own tasks are on the second tab; showing it creates MineTaskFragment.
        DefenseTabsAndTeamsTest.showTab(activity.getViewBinding().layoutTab, 1);
        MineTaskFragment mine = fragment(activity, MineTaskFragment.class);
        String texts = joined(rows(mine.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("校园周边护学") && texts.contains("待执行"));
        tapRow(mine.getViewBinding().list, "校园周边护学");
        Intent detail = started(TaskDetailActivity.class);
        assertEquals("t-1", detail.getStringExtra("KEY_ITEM_1"));
        // The user's own task opens detail with both the task id and its sub-task id.
        assertEquals("st-1", detail.getStringExtra("KEY_ITEM_2"));
    }

    @Test
    public void taskBasicsInfoClaimsTheTaskForMyDefenseType() {
        // taskPersonId and the single forces type are what the claim must carry into the new
        // mineTask record.
        record(server, "receivableTask", "id", "t-claim", "taskId", "t-claim", "taskTopic", "社区早高峰护学", "subTaskStatus", "1",
                "subCategory", "taskFixedPointService", "description", "沿中山路定点值守", "taskPersonId", "tp-3",
                "forcesTypeList", List.of(Map.of("id", "ft-1", "forcesTypeName", "平安志愿者")));
        TaskDetailActivity activity = Routes.open(TaskDetailActivity.class, extras("KEY_ITEM_1", "t-claim"));
        TaskBasicsInfoFragment basics = fragment(activity, TaskBasicsInfoFragment.class);
        // Waiting for the description means the detail request has loaded before the claim button
        // is pressed.
        waitFor(() -> "沿中山路定点值守".contentEquals(basics.getViewBinding().tvTaskDescription.getText()));
        basics.getViewBinding().btnGetTask.performClick();
        FormScreens.confirm();
        waitFor(() -> server.store.find("mineTask", "taskPersonId", "tp-3") != null);
        Map<String, Object> claimed = server.store.find("mineTask", "taskPersonId", "tp-3");
        // The claimed record takes the id of the task's only forces type, ft-1.
        assertEquals("ft-1", claimed.get("forcesTypeId"));
        assertEquals("t-claim", claimed.get("taskId"));
        // After the store changes, a MsgSingleDialog must appear.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgSingleDialog);
    }

    @Test
    public void taskExecuteInfoShowsWhenMyTaskStarted() {
        // A sub-task in status 3 carrying a start time and an execution count.
        record(server, "mineTask", "id", "st-3", "subTaskId", "st-3", "taskId", "t-3", "taskTopic", "广场定点值守", "subTaskStatus", "3",
                "subCategory", "taskFixedPointService", "startTime", "2026-12-14 08:00:00", "executionCount", "45");
        TaskDetailActivity activity = Routes.open(TaskDetailActivity.class, extras("KEY_ITEM_1", "t-3", "KEY_ITEM_2", "st-3"));
        TaskExecuteInfoFragment execute = fragment(activity, TaskExecuteInfoFragment.class);
        waitFor(() -> "2026-12-14 08:00:00".contentEquals(((TextView) execute.requireView().findViewById(IdRes.tv_task_execute_start_time)).getText()));
        // executionCount is shown as is, so "45" in the record reads "45" on screen.
        assertEquals("45", ((TextView) execute.requireView().findViewById(IdRes.tv_task_execute_duration)).getText().toString());
    }

    @Test
    public void taskActionFeedbackListsTheSubTasksFeedback() {
        record(server, "mineTask", "id", "st-4", "subTaskId", "st-4", "taskId", "t-4", "taskTopic", "路线巡逻", "subTaskStatus", "3",
                "subCategory", "taskFixedPointService", "activityFeedback", "1");
        // A record for another sub-task is seeded too; the assertions only check that this
        // sub-task's content and address appear.
        record(server, "actFeedback", "subTaskId", "st-4", "feedbackContent", "发现一处路灯损坏", "feedbackAddress", "东城区正义路");
        record(server, "actFeedback", "subTaskId", "st-other", "feedbackContent", "别的任务的反馈");
        TaskDetailActivity activity = Routes.open(TaskDetailActivity.class, extras("KEY_ITEM_1", "t-4", "KEY_ITEM_2", "st-4"));
        TaskActionFeedbackFragment feedback = fragment(activity, TaskActionFeedbackFragment.class);
        String texts = joined(rows(feedback.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("发现一处路灯损坏") && texts.contains("东城区正义路"));
        // The feedback button must start SubmitActionFeedbackActivity.
        feedback.getViewBinding().btnActionFeedback.performClick();
        started(SubmitActionFeedbackActivity.class);
    }

    @Test
    public void taskExceptionUploadFragmentComesFromTheRouter() {
        // no screen hosts it yet (TaskPageLayout has no exception tab): the router gives it and it attaches
        TaskDetailActivity activity = Routes.open(TaskDetailActivity.class, extras("KEY_ITEM_1", "t-none"));
        // The router gives the fragment by path; the cast relies on that path naming
        // TaskExceptionUploadFragment.
        TaskExceptionUploadFragment upload = (TaskExceptionUploadFragment) RouterHelper.getInstance().getFragment("/activity/TaskExceptionUploadFragment");
        // Added into the detail screen's container with empty arguments; fragment() then finds it
        // and the wait checks that its view was created.
        FragmentUtils.addFragment(activity, activity.getViewBinding().layoutContainer.getId(), upload, new Bundle());
        fragment(activity, TaskExceptionUploadFragment.class);
        waitFor(() -> upload.getView() != null);
    }

    @Test
    public void pushDefenseTaskListsMyPublishedTasksAndOpensOne() {
        // This record has no id field; the row tap passes taskId on as KEY_ITEM_ID.
        record(server, "publishedTask", "taskId", "pt-1", "taskTopic", "周末商圈巡逻", "taskStatus_dictText", "进行中", "address", "万达广场");
        PushDefenseTaskActivity activity = Routes.open(PushDefenseTaskActivity.class, null);
        String texts = joined(rows(activity.getViewBinding().list, 1));
        assertTrue(texts, texts.contains("周末商圈巡逻") && texts.contains("万达广场"));
        tapRow(activity.getViewBinding().list, "周末商圈巡逻");
        Intent detail = started(PushDefenseTaskDetailActivity.class);
        assertEquals("pt-1", detail.getStringExtra("KEY_ITEM_ID"));
        assertEquals("周末商圈巡逻", detail.getStringExtra("KEY_ITEM_1"));
    }

    @Test
    public void pushTaskBasicsInfoShowsThePublishedTaskAndDeletesIt() {
        record(server, "publishedTask", "id", "pt-2", "taskId", "pt-2", "taskTopic", "夜间巡逻", "taskStatus_dictText", "进行中",
                "description", "沿江路段巡逻", "executeNum", "3", "receiveNum", "5");
        PushDefenseTaskDetailActivity activity = Routes.open(PushDefenseTaskDetailActivity.class,
                extras("KEY_ITEM_ID", "pt-2", "KEY_ITEM_1", "夜间巡逻"));
        // The topic comes straight from the KEY_ITEM_1 extra, so it shows before any request
        // returns.
        assertEquals("夜间巡逻", activity.getViewBinding().tvTaskTopic.getText().toString());
        PushTaskBasicsInfoFragment basics = fragment(activity, PushTaskBasicsInfoFragment.class);
        waitFor(() -> "沿江路段巡逻".contentEquals(basics.getViewBinding().tvTaskDescription.getText()));
        // Shown as executeNum/receiveNum: 3 and 5 give "3/5".
        assertEquals("3/5", basics.getViewBinding().tvTaskExecutePerson.getText().toString());
        basics.getViewBinding().btnDelTask.performClick();
        FormScreens.confirm();
        // Deleting must both remove the record from the store and finish the screen.
        waitFor(() -> server.store.find("publishedTask", "id", "pt-2") == null && activity.isFinishing());
    }

    @Test
    public void pushTaskPersonInfoListsTheTasksPeopleAndTheirCount() {
        record(server, "taskPerson", "taskId", "pt-3", "name", "王五", "execStatus_dictText", "执行中");
        record(server, "taskPerson", "taskId", "pt-3", "name", "赵六", "execStatus_dictText", "已完成");
        // A person under another task id sits in the same collection; rows waits for the two of
        // pt-3.
        record(server, "taskPerson", "taskId", "pt-other", "name", "别的任务的人");
        PushDefenseTaskDetailActivity activity = Routes.open(PushDefenseTaskDetailActivity.class,
                extras("KEY_ITEM_ID", "pt-3", "KEY_ITEM_1", "护学岗"));
        PushTaskPersonInfoFragment people = fragment(activity, PushTaskPersonInfoFragment.class);
        String texts = joined(rows(people.getViewBinding().list, 2));
        assertTrue(texts, texts.contains("王五") && texts.contains("赵六") && texts.contains("已完成"));
        // Two people for pt-3 give a statistics line that starts with the count 2.
        assertTrue(people.getViewBinding().tvStatistics.getText().toString().startsWith("领取人数：2"));
    }
}
