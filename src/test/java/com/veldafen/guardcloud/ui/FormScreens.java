/*
 * Helpers that wait for a FormLayout's item by field name, type into it, choose a date through the
 * DatimePicker its input opens, and accept the MsgDoubleDialog a screen shows before it submits.
 */
package com.veldafen.guardcloud.ui;

import static com.veldafen.guardcloud.ui.ScreenTestSupport.waitFor;

import android.widget.DatePicker;
import android.widget.EditText;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.veldafen.guardcloud.widget.FormItemLayout;
import com.veldafen.guardcloud.widget.FormLayout;
import com.veldafen.guardcloud.widget.dialog.MsgDoubleDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.res.IdRes;

/** Fills the form items of a FormLayout screen (a date through its picker) and answers its confirm dialog. */
final class FormScreens {

    private FormScreens() {
    }

    static FormItemLayout item(FormLayout form, String field) {
        // Items appear only after the form's template has loaded, so this waits before reading.
        waitFor(() -> form.findItem(field) != null);
        return form.findItem(field);
    }

    static EditText input(FormLayout form, String field) {
        // Returns the first EditText found depth-first inside the item.
        return ListScreens.find(item(form, field), EditText.class);
    }

    /** Fills a date item through the date picker its click opens. */
    static void pickDate(FormLayout form, String field, int year, int month, int day) {
        input(form, field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatimePicker && ShadowDialog.getLatestDialog().isShowing());
        DatimePicker picker = (DatimePicker) ShadowDialog.getLatestDialog();
        // Android's DatePicker counts months from zero, so month 3 (March) is passed as 2.
        ListScreens.find(picker.getWheelLayout(), DatePicker.class).updateDate(year, month - 1, day);
        picker.getOkView().performClick();
    }

    static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgDoubleDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
        // Idling runs the work that the positive button posts.
        ShadowLooper.idleMainLooper();
    }
}
