/*
 * Tests FormLayout as the report screens use it, inside a Robolectric AppCompatActivity, with
 * items built from FormItemTemplateDto by item(). Each test calls loadItems first and then fills
 * values, either through setData (keyed by field name) or by typing into an item's ed_content
 * view. submit() returns an ApiResult, which fails on an empty required item. getFormData and
 * getFormDataString then return the values as JSON. The dictionary test also puts entries in the
 * stub BackendServer and works the picker dialog that the form opens after its lookup.
 */
package com.veldafen.guardcloud.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto;
import com.veldafen.guardcloud.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.ApiResult;
import stub.backend.BackendServer;

/**
 * The form that the report/certificate/UAV screens build from their templates: required items,
 * dictionary picking against the server, and the data the screens submit.
 */
@RunWith(RobolectricTestRunner.class)
public class FormLayoutTest {

    /**
     * Only field, title, component and required are set. In these tests, required "1" can stop a
     * submit and "0" never does.
     */
    private static FormItemTemplateDto item(String field, String title, String component, String required) {
        FormItemTemplateDto dto = new FormItemTemplateDto();
        dto.setField(field);
        dto.setTitle(title);
        dto.setComponent(component);
        dto.setRequired(required);
        return dto;
    }

    @Test
    public void emptyRequiredItemStopsSubmitWithItsMessage() {
        // setup() creates, starts and resumes the activity, so FormLayout gets a live context to
        // inflate its item views into.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormLayout form = new FormLayout(activity);
        // Both items are left empty. Only snNum is required, so it alone can fail the submit.
        form.loadItems(Arrays.asList(item("unitName", "单位名称", "input", "0"), item("snNum", "SN码", "input", "1")));
        ApiResult<?> result = form.submit();
        assertTrue(result.isFailure());
        // The expected message ends with the title "SN码", not with the field name snNum.
        assertEquals("请输入SN码", result.getError().getMessage());

        // The map holds only snNum. The optional unitName stays empty and no longer blocks the
        // submit.
        HashMap<String, String> values = new HashMap<>();
        values.put("snNum", "SN-001");
        form.setData(values);
        assertTrue(!form.submit().isFailure());
        assertEquals("SN-001", form.getFormData().get("snNum").getAsString());
    }

    @Test
    public void optionalPlaceLeftUnpickedSubmitsTheOtherItems() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormLayout form = new FormLayout(activity);
        form.loadItems(Arrays.asList(item("unitName", "单位名称", "input", "1"), item("address", "起飞位置", "mapPoi", "0")));
        ((android.widget.EditText) form.findItem("unitName").findViewById(app.res.IdRes.ed_content)).setText("软件园物业");
        // The text was typed into the item's own EditText and never given through setData, so
        // submit must read it from the view.
        assertTrue(!form.submit().isFailure());
        assertEquals("软件园物业", form.getFormData().get("unitName").getAsString());
        assertEquals("软件园物业", form.getFormDataString().get("unitName").getAsString());
    }

    @Test
    public void dictionaryItemPicksFromTheServerAndSubmitsTheCode() {
        // A token is stored before the form sends its dictionary request to the stub server.
        BackendServer server = BackendServer.start();
        SharedPrefsUtils.getInstance().putString("PREF_KEY_TOKEN", "t");
        // The nanoTime suffix gives a dictCode that no earlier insert used, so exactly these two
        // entries come back even if the store keeps rows between tests.
        String dictCode = "affiliation_" + System.nanoTime();
        // Each pair is value then text, inserted in order, so list position 1 is value "2" with
        // text "单位".
        for (String[] entry : new String[][]{{"1", "个人"}, {"2", "单位"}}) {
            Map<String, Object> dict = new LinkedHashMap<>();
            dict.put("dictCode", dictCode);
            dict.put("value", entry[0]);
            dict.put("text", entry[1]);
            server.store.insert("dictItem", dict);
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormLayout form = new FormLayout(activity);
        FormItemTemplateDto affiliation = item("affiliation", "归属", "selectSingle", "1");
        affiliation.setDictCode(dictCode);
        FormItemTemplateDto place = item("address", "起飞位置", "mapPoi", "0");
        form.loadItems(Arrays.asList(affiliation, place));
        // A one-element-per-slot array lets the lambda record key, text and value from the
        // listener's last call.
        String[] changed = new String[3];
        form.setOnFormItemSelectedChangeListener((key, text, value) -> {
            changed[0] = key;
            changed[1] = text;
            changed[2] = value;
        });

        form.findItem("affiliation").findViewById(app.res.IdRes.ed_content).performClick();
        Dialog[] picker = new Dialog[1];
        // The picker appears only after the server answer arrives. The loop idles the main looper
        // and sleeps 25 ms up to 200 times (about 5 s). If no dialog shows by then, picker[0]
        // stays null and the next line throws.
        for (int i = 0; i < 200 && picker[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            picker[0] = ShadowDialog.getLatestDialog();
            if (picker[0] == null) sleep();
        }
        ListView options = findList(picker[0].getWindow().getDecorView());
        assertEquals(2, options.getAdapter().getCount());
        // Clicks the second row ("单位"). The dialog's OK button then confirms the choice, which
        // fires the listener.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        ((com.github.gzuliyujiang.dialog.ModalDialog) picker[0]).getOkView().performClick();

        assertEquals("affiliation", changed[0]);
        assertEquals("单位", changed[1]);
        // The address and its latitude and longitude go in under their own keys. The assertions
        // show latitude comes back in getFormData beside the mapPoi item's address.
        HashMap<String, String> values = new HashMap<>();
        values.put("affiliation", "2");
        values.put("affiliation_dictText", "单位");
        values.put("address", "软件园");
        values.put("latitude", "24.49");
        values.put("longitude", "118.18");
        form.setData(values);
        JsonObject data = form.getFormData();
        assertEquals("2", data.get("affiliation").getAsString());
        assertEquals("软件园", data.get("address").getAsString());
        assertEquals("24.49", data.get("latitude").getAsString());
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Restores the interrupt flag instead of throwing, so the polling loop simply goes on to its
     * next round.
     */
    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
