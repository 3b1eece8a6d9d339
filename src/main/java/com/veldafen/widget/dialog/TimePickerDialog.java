/*
 * Shows a date picker, plus a 24-hour time picker for full timestamps, preset from a time string,
 * and on confirm formats the picked moment back in that string's pattern. The main constructor
 * chooses the pattern from the two flags and parses the preset through CommonUtils into a
 * Calendar. It also wires an OK button that writes the result into the time field before it calls
 * the confirm listener. The four getters read that same field, which holds the preset until the
 * first confirm. The shorter constructors pass false for the flags they omit, and the setters that
 * return this can be chained.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.veldafen.utils.CommonUtils;

import java.util.Calendar;

public class TimePickerDialog extends Dialog {

    /**
     * Sets no content and leaves the time null, so the getters return null until something else
     * sets it.
     */
    public TimePickerDialog(Context context) {
        super(context);
    }

    private String time;

    /**
     * Called after the time field is updated, so the listener can read getPickedTime() for the new
     * value; either setter replaces it.
     */
    private View.OnClickListener confirm;

    /**
     * Shows the given picker view, a date picker (with a time picker when withDate) set to the preset time, and a
     * confirm button; confirming makes the picked time the pick, as "yyyy-MM-dd HH:mm" (":ss" added withSeconds), or
     * "yyyy-MM-dd" without withDate. The parent and the week flag are taken as the callers give them and not used.
     */
    public TimePickerDialog(Context context, View pickerView, LinearLayout parent, String time, boolean withDate, boolean withSeconds, boolean withWeek) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (pickerView != null) {
            root.addView(pickerView);
        }
        // For example, withDate true and withSeconds false gives "yyyy-MM-dd HH:mm"; withDate
        // false gives "yyyy-MM-dd" and withSeconds is ignored.
        final String pattern = withDate ? (withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm") : "yyyy-MM-dd";
        // Shared with the click lambda, which overwrites its date and time fields on each confirm.
        final Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(CommonUtils.parseTime(time, pattern));
        final DatePicker datePicker = new DatePicker(context);
        // Calendar months are 0-based, as DatePicker expects, so MONTH passes straight through.
        datePicker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        // The time picker is built and preset even without withDate; it is then not shown, and its
        // hour and minute still go into the Calendar on confirm, but the date-only pattern drops
        // them.
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(picked.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(picked.get(Calendar.MINUTE));
        if (withDate) {
            root.addView(timePicker);
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // set() leaves seconds and milliseconds as parsed from the preset, so with seconds the
            // output keeps them: a preset ending in :45 and a pick of 09:30 gives 09:30:45.
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
            this.time = CommonUtils.formatTime(picked.getTimeInMillis(), pattern);
            if (confirm != null) {
                confirm.onClick(v);
            }
        });
        root.addView(ok);
        setContentView(root);
        // Set after the views are built; until OK is pressed the getters return the string as
        // given, not reformatted.
        this.time = time;
    }

    public TimePickerDialog(Context context, View pickerView, LinearLayout parent, String time, boolean withDate, boolean withSeconds) {
        this(context, pickerView, parent, time, withDate, withSeconds, false);
    }

    public TimePickerDialog(Context context, View pickerView, LinearLayout parent, String time, boolean withDate) {
        this(context, pickerView, parent, time, withDate, false, false);
    }

    public TimePickerDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public String getPickedTime() {
        return time;
    }

    public String getSelectedTime() {
        return time;
    }

    public String getTime() {
        return time;
    }

    public String getTimeText() {
        return time;
    }

    public TimePickerDialog setDarkStyle(boolean darkStyle) {
        return this;
    }

    public void setOnConfirmClickListener(View.OnClickListener confirm) {
        this.confirm = confirm;
    }

    public void setOnConfirmListener(View.OnClickListener confirm) {
        this.confirm = confirm;
    }

    public TimePickerDialog setOutsideCancel(boolean outsideCancel) {
        setCanceledOnTouchOutside(outsideCancel);
        return this;
    }

    public TimePickerDialog setOutsideCancelable(boolean outsideCancelable) {
        setCanceledOnTouchOutside(outsideCancelable);
        return this;
    }

    public TimePickerDialog setTitleText(String titleText) {
        setTitle(titleText);
        return this;
    }

    public TimePickerDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
