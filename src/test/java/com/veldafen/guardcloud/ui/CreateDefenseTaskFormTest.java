/*
 * Opens the create-task form the way the published-task list does: it clicks the list's publish
 * button and builds the form from the captured intent. It then exercises the form's picker items
 * against the stub server. Records added through store feed the category dictionary and the
 * sub-categories. Picker screens started for a result are taken with started, and their results
 * are fed back through receiveResult. In one test TaskShadow replaces the Activity shadow to
 * record whether any screen called finishAndRemoveTask.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.veldafen.guardcloud.bean.dto.DictItemDto;
import com.veldafen.guardcloud.bean.dto.LatLngDto;
import com.veldafen.guardcloud.databinding.ActivityCreateDefenseTaskBinding;
import com.veldafen.guardcloud.widget.LinearItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.model.TaskCategory;
import stub.backend.BackendServer;

/**
 * The create-task form as the published-task list opens it: its items open their pickers (the
 * server's categories and sub-categories, the map, the person picker, the date picker) and take
 * what is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDefenseTaskFormTest {
    /**
     * A fresh server is started before each test, and store inserts records into it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreenTestSupport.start();
    }

    /** Notes a screen that closes its whole task (Robolectric finishes only that screen). */
    @Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {
        /**
         * Static so the test can read it after the screens finish. The shadow never clears it, so
         * the test resets it before use.
         */
        static boolean removed;

        @Implementation
        protected void finishAndRemoveTask() {
            removed = true;
            super.finishAndRemoveTask();
        }
    }

    /**
     * Builds a record from alternating key and value arguments, kept in argument order. An odd
     * count fails with an index error on the missing value.
     */
    private void store(String collection, Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) record.put(String.valueOf(pairs[i]), pairs[i + 1]);
        server.store.insert(collection, record);
    }

    /** The form, opened by the publish button of the published-task list. */
    private static CreateDefenseTaskActivity openForm() {
        PushDefenseTaskActivity list = Routes.open(PushDefenseTaskActivity.class, null);
        list.getViewBinding().btnPushTask.performClick();
        Intent next = ScreenTestSupport.nextScreen();
        assertEquals(CreateDefenseTaskActivity.class.getName(), next.getComponent().getClassName());
        // the screens started so far (the list, the form) are also kept as started for a result
        while (shadowOf(list).getNextStartedActivityForResult() != null) ;
        // The click only records the start, so the form is built here from the captured intent.
        return Robolectric.buildActivity(CreateDefenseTaskActivity.class, next).setup().get();
    }

    private static void tap(LinearItemLayout item) {
        // Clicking the content field is what opens an item's picker.
        item.contentEdit.performClick();
    }

    /** The screen the form started for a result, once the router has started it. */
    private static ShadowActivity.IntentForResult started(Activity activity) {
        // peek leaves the start queued, so polling does not lose it. get then removes it, so the
        // next call sees the following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void itemsPickFromTheServerThePersonsAndTheDate() {
        // One category with value "1" and one sub-category under it. The sub-category's id becomes
        // the item value the form keeps.
        store("dictItem", "dictCode", "tm_category", "text", "巡逻", "value", "1");
        store("taskCategory", "category", "1", "id", "1692414237283266562", "subCategory", "线路巡逻");
        CreateDefenseTaskActivity activity = openForm();
        ActivityCreateDefenseTaskBinding form = activity.getViewBinding();

        tap(form.layoutTaskCategory);
        AccountFormsTest.pick(option -> "巡逻".equals(((DictItemDto) option).getText()));
        assertEquals("1", form.layoutTaskCategory.getValue());
        tap(form.layoutTaskSubCategory);
        AccountFormsTest.pick(option -> "线路巡逻".equals(((TaskCategory) option).provideText()));
        assertEquals("1692414237283266562", form.layoutTaskSubCategory.getValue());

        // Person selection is started with the chosen sub-category id as KEY_ITEM_ID, which is why
        // the sub-category is picked first.
        tap(form.layoutTaskPersons);
        ShadowActivity.IntentForResult persons = started(activity);
        assertEquals(SelectPersonsActivity.class.getName(), persons.intent.getComponent().getClassName());
        assertEquals("1692414237283266562", persons.intent.getStringExtra("KEY_ITEM_ID"));

        tap(form.layoutTaskStartTime);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatimePicker && ShadowDialog.getLatestDialog().isShowing());
        DatimePicker picker = (DatimePicker) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 appears as 12 in the form's value. Only
        // the first ten characters, the date part, are checked.
        ListScreens.find(picker.getWheelLayout(), DatePicker.class).updateDate(2026, 11, 20);
        picker.getOkView().performClick();
        assertEquals("2026-12-20", form.layoutTaskStartTime.getValue().substring(0, 10));
    }

    @Test
    public void addressPickedOnTheMapGivesTheRouteLength() {
        CreateDefenseTaskActivity activity = openForm();
        ActivityCreateDefenseTaskBinding form = activity.getViewBinding();
        tap(form.layoutTaskAddress);
        ShadowActivity.IntentForResult map = started(activity);
        assertEquals(MapMarketActivity.class.getName(), map.intent.getComponent().getClassName());

        // Two points at the same longitude, 0.01 degree of latitude apart: 6378137 × 0.01 × π/180
        // ≈ 1113.19 m, which the form shows as 1113.
        ArrayList<LatLngDto> route = new ArrayList<>();
        for (String latitude : new String[]{"24.48", "24.49"}) {
            LatLngDto point = new LatLngDto();
            point.setAddress("软件园二期");
            point.setLatitude(latitude);
            point.setLongitude("118.18");
            route.add(point);
        }
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("KEY_ITEM_1", route));
        assertEquals("软件园二期", form.layoutTaskAddress.getValue());
        // 0.01 degree of latitude on the SDK's sphere (radius 6378137 m)
        assertEquals("1113", form.layoutTaskDistance.getValue());
    }

    @Test
    @Config(shadows = TaskShadow.class)
    public void pickersCloseOnlyThemselvesToHandBackTheirChoice() {
        // Reset because the static flag can still hold a value set earlier.
        TaskShadow.removed = false;
        CreateDefenseTaskActivity activity = openForm();
        ActivityCreateDefenseTaskBinding form = activity.getViewBinding();
        // The sub-category is set directly, so the person picker opens without going through the
        // category dialogs.
        form.layoutTaskSubCategory.setTextAndValue("线路巡逻", "1692414237283266562");
        tap(form.layoutTaskPersons);
        SelectPersonsActivity persons = Robolectric.buildActivity(SelectPersonsActivity.class, started(activity).intent).setup().get();
        persons.getViewBinding().btnSure.performClick();
        tap(form.layoutTaskAddress);
        MapMarketActivity map = Robolectric.buildActivity(MapMarketActivity.class, started(activity).intent).setup().get();
        map.getViewBinding().btnSure.performClick();
        // Both pickers finish on confirm, and the flag shows that no screen closed its whole task,
        // so the form stays alive to receive their results.
        assertTrue(persons.isFinishing() && map.isFinishing());
        assertFalse("the form that started the pickers stays to take the result", TaskShadow.removed);
    }
}
