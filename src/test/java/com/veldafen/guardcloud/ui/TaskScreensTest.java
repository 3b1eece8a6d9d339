/*
 * Robolectric tests that drive the defense task screens against a stub backend that is started
 * fresh before each test. Most tests open an activity with extras, fill its form or feed it
 * location and place events, press submit, confirm the dialog that follows, and then poll the
 * backend store until the expected record appears. Shared helpers seed store records, find the
 * first RecyclerView in a view tree, and click the positive button of the newest dialog.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.open;
import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.veldafen.guardcloud.bean.dto.LocationLatLngDto;
import com.veldafen.guardcloud.bean.dto.MapPoiSearchDto;
import com.veldafen.guardcloud.bean.dto.PushTaskBasicsInfoDto;
import com.veldafen.guardcloud.bean.dto.SelectPersonDto;
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.res.IdRes;
import stub.backend.BackendServer;

/** The defense task screens: creating and copying a task, picking its people, feedback on it. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    /**
     * Reassigned in setUp before every test, so records inserted by one test are not seen by the
     * next.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /**
     * Fields come as alternating key and value pairs, so ("id", "p1", "name", "王五") gives two
     * entries in that order. An odd count throws ArrayIndexOutOfBoundsException when reading the
     * last key's value. The result of the store's insert is returned, and the detail test reads
     * its "id" from it.
     */
    private Map<String, Object> record(String collection, Object... fields) {
        Map<String, Object> record = new LinkedHashMap<>();
        // Keys go through String.valueOf, so a non-string key is stored under its string form.
        for (int i = 0; i < fields.length; i += 2) record.put(String.valueOf(fields[i]), fields[i + 1]);
        return server.store.insert(collection, record);
    }

    /**
     * Searches depth first and returns the view itself if it is a RecyclerView, otherwise the
     * first match in child order, or null when the tree has none.
     */
    static RecyclerView recycler(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = recycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The submit tests call this right after clicking submit and before waiting for a record, so
     * whatever runs behind the confirmation dialog is reached through its positive button.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
    }

    @Test
    @Config(shadows = CreateDefenseTaskFormTest.TaskShadow.class)
    public void createDefenseTaskPublishesTheFilledTask() {
        // The flag is static and so outlives a test; resetting it before the screen opens keeps an
        // earlier value from deciding the final assertion.
        CreateDefenseTaskFormTest.TaskShadow.removed = false;
        CreateDefenseTaskActivity activity = open(CreateDefenseTaskActivity.class, null);
        com.veldafen.guardcloud.databinding.ActivityCreateDefenseTaskBinding form = activity.getViewBinding();
        // Each field takes a shown text and a separate submitted value, e.g. the category shows
        // "巡逻" but carries "1".
        form.layoutTaskName.setTextAndValue("夜间巡逻", "夜间巡逻");
        form.layoutTaskCategory.setTextAndValue("巡逻", "1");
        form.layoutTaskSubCategory.setTextAndValue("线路巡逻", "1692414237283266562");
        form.layoutTaskAddress.setTextAndValue("东城广场", "东城广场");
        form.layoutTaskPersons.setTextAndValue("李四等1人", "[]");
        form.layoutTaskRequiredPerson.setTextAndValue("3", "3");
        form.layoutTaskDuration.setTextAndValue("2", "2");
        form.layoutTaskStartTime.setTextAndValue("2026-12-20 20:00:00", "2026-12-20 20:00:00");
        form.layoutTaskEndTime.setTextAndValue("2026-12-20 22:00:00", "2026-12-20 22:00:00");
        form.btnSubmit.performClick();
        confirmLatestDialog();
        // Publishing completes asynchronously, so the test polls the store by topic instead of
        // reading it at once.
        waitFor(() -> server.store.find("publishedTask", "taskTopic", "夜间巡逻") != null);
        Map<String, Object> task = server.store.find("publishedTask", "taskTopic", "夜间巡逻");
        // String.valueOf lets the check pass whether requireNum was stored as the number 3 or the
        // string "3".
        assertEquals("3", String.valueOf(task.get("requireNum")));
        // The form finishes itself after publishing; only once it is finishing is the shared
        // shadow flag checked.
        waitFor(activity::isFinishing);
        assertFalse("the list that opened the form stays", CreateDefenseTaskFormTest.TaskShadow.removed);
    }

    @Test
    public void pushDefenseTaskCopyPublishesTheEditedCopy() {
        PushTaskBasicsInfoDto source = new PushTaskBasicsInfoDto();
        source.setTaskId("t-source");
        source.setTaskTopic("白天巡逻");
        source.setStartTime("2026-12-21 08:00:00");
        source.setEndTime("2026-12-21 10:00:00");
        Bundle extras = new Bundle();
        // The source task reaches the copy screen as a parcelable under KEY_ITEM_1; only topic and
        // duration are edited below.
        extras.putParcelable("KEY_ITEM_1", source);
        PushDefenseTaskCopyActivity activity = open(PushDefenseTaskCopyActivity.class, extras);
        activity.getViewBinding().edTaskTopic.setText("白天巡逻（二）");
        activity.getViewBinding().edTaskDuration.setText("4");
        activity.getViewBinding().btnSubmit.performClick();
        confirmLatestDialog();
        waitFor(() -> server.store.find("publishedTask", "taskTopic", "白天巡逻（二）") != null);
        Map<String, Object> task = server.store.find("publishedTask", "taskTopic", "白天巡逻（二）");
        assertEquals("4", String.valueOf(task.get("duration")));
        // The published copy carries an empty taskId rather than the source's "t-source".
        assertEquals("", task.get("taskId"));
    }

    @Test
    public void selectPersonsReturnsThePickedPeople() {
        // Both people share subCategory "s1", which matches the KEY_ITEM_ID extra passed to the
        // screen.
        record("personTree", "subCategory", "s1", "id", "p1", "name", "王五", "forcesTeam", "东城巡逻队");
        record("personTree", "subCategory", "s1", "id", "p2", "name", "赵六", "forcesTeam", "东城巡逻队");
        Bundle extras = new Bundle();
        extras.putString("KEY_ITEM_ID", "s1");
        SelectPersonsActivity activity = open(SelectPersonsActivity.class, extras);
        RecyclerView list = recycler(activity.getViewBinding().list);
        // Firing the search editor action starts the load; the test does not wait for the list to
        // fill before this point.
        activity.getViewBinding().edSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The wait covers both records reaching the adapter and at least one row being laid out,
        // so view holders can be looked up.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() > 0);
        for (int position = 0; position < 2; position++) {
            // Scrolling and then idling the main looper binds the row, since
            // findViewHolderForAdapterPosition returns null for a position that is not laid out.
            list.scrollToPosition(position);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        activity.getViewBinding().btnSure.performClick();
        // The picked people come back in the result intent under KEY_ITEM_1, next to RESULT_OK.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<SelectPersonDto> picked = result.getParcelableArrayListExtra("KEY_ITEM_1");
        assertEquals(2, picked.size());
    }

    @Test
    public void submitActionFeedbackPostsTheTextAndPlace() {
        TaskBasicsInfoDto task = new TaskBasicsInfoDto();
        task.setTaskId("t1");
        task.setSubTaskId("st1");
        Bundle extras = new Bundle();
        extras.putParcelable("KEY_ITEM_1", task);
        SubmitActionFeedbackActivity activity = open(SubmitActionFeedbackActivity.class, extras);
        // The location fix arrives as a local broadcast with action "action.location.lat_lng", and
        // its address text fills tvAddress.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("action.location.lat_lng").putExtra("KEY_ITEM_1", new LocationLatLngDto(39.91, 116.40, "东城区正义路")));
        waitFor(() -> activity.getViewBinding().tvAddress.getText().toString().equals("东城区正义路"));
        activity.getViewBinding().edContent.setText("巡逻一切正常");
        activity.getViewBinding().btnSubmit.performClick();
        // Feedback is stored under the sub task id "st1", which the second assertion checks.
        confirmLatestDialog();
        waitFor(() -> server.store.find("actFeedback", "feedbackContent", "巡逻一切正常") != null);
        Map<String, Object> feedback = server.store.find("actFeedback", "feedbackContent", "巡逻一切正常");
        assertEquals("东城区正义路", feedback.get("feedbackAddress"));
        assertEquals("st1", feedback.get("subTaskId"));
    }

    @Test
    public void submitActionFeedbackKeepsThePlacePickedBeforeTheFirstFix() {
        TaskBasicsInfoDto task = new TaskBasicsInfoDto();
        task.setSubTaskId("st2");
        Bundle extras = new Bundle();
        extras.putParcelable("KEY_ITEM_1", task);
        SubmitActionFeedbackActivity activity = open(SubmitActionFeedbackActivity.class, extras);
        // The address row is tapped and a place is posted on the LiveEventBus key before any
        // location broadcast has arrived.
        activity.getViewBinding().layoutAddressSmegma.performClick();
        MapPoiSearchDto place = new MapPoiSearchDto();
        place.setName("东城区南池子大街");
        place.setLatitude(39.92);
        place.setLongitude(116.41);
        LiveEventBus.get("SUBSCRIBER_KEY_MAP_POI_ADDRESS_UPDATE").post(place);
        waitFor(() -> activity.getViewBinding().tvAddress.getText().toString().equals("东城区南池子大街"));
        // A later fix with a different address is sent; the final assertion shows it does not
        // replace the picked place.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("action.location.lat_lng").putExtra("KEY_ITEM_1", new LocationLatLngDto(39.91, 116.40, "东城区正义路")));
        // Idling runs the pending broadcast handling before the content is filled in and
        // submitted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        activity.getViewBinding().edContent.setText("路口有积水");
        activity.getViewBinding().btnSubmit.performClick();
        confirmLatestDialog();
        waitFor(() -> server.store.find("actFeedback", "feedbackContent", "路口有积水") != null);
        assertEquals("东城区南池子大街", server.store.find("actFeedback", "feedbackContent", "路口有积水").get("feedbackAddress"));
    }

    @Test
    public void actionFeedbackDetailShowsTheFeedback() {
        Map<String, Object> feedback = record("actFeedback", "taskTopic", "夜间巡逻", "feedbackContent", "发现一处路灯损坏",
                "feedbackAddress", "东城区正义路", "feedbackUser", "王五");
        Bundle extras = new Bundle();
        // The screen receives the seeded record's id as a string under KEY_ITEM_1.
        extras.putString("KEY_ITEM_1", String.valueOf(feedback.get("id")));
        ActionFeedbackDetailActivity activity = open(ActionFeedbackDetailActivity.class, extras);
        // contentEquals compares the CharSequence directly, so the wait needs no toString and
        // passes as soon as the loaded text is shown.
        waitFor(() -> "发现一处路灯损坏".contentEquals(activity.getViewBinding().tvFeedbackContent.getText()));
        assertEquals("东城区正义路", activity.getViewBinding().tvFeedbackAddress.getText().toString());
        // contains rather than equals, so the shown task name may wrap the topic in other text.
        assertTrue(activity.getViewBinding().tvTaskName.getText().toString().contains("夜间巡逻"));
    }
}
