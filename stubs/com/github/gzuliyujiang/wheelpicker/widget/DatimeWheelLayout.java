/*
 * Stand-in for AndroidPicker's DatimeWheelLayout (com.github.gzu-liyujiang.AndroidPicker, not served
 * by the registry): Android's date and time pickers in place of the wheels, within the given range.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;

public class DatimeWheelLayout extends LinearLayout {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private boolean dateResetWhenLinkage;
    private boolean timeResetWhenLinkage;
    private int textColor;

    public DatimeWheelLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        addView(datePicker);
        addView(timePicker);
    }

    /**
     * In this stub the flags are only stored and never read, unlike AndroidPicker, where they
     * reset the later wheels when an earlier one changes.
     */
    public void setResetWhenLinkage(boolean dateResetWhenLinkage, boolean timeResetWhenLinkage) {
        this.dateResetWhenLinkage = dateResetWhenLinkage;
        this.timeResetWhenLinkage = timeResetWhenLinkage;
    }

    public void setRange(DatimeEntity startValue, DatimeEntity endValue, DatimeEntity defaultValue) {
        // Only the dates of startValue and endValue bound the pickers here; their times are
        // ignored, while AndroidPicker also limits the time wheels.
        datePicker.setMinDate(startValue.getDate().toTimeInMillis());
        datePicker.setMaxDate(endValue.getDate().toTimeInMillis());
        datePicker.updateDate(defaultValue.getDate().getYear(), defaultValue.getDate().getMonth() - 1, defaultValue.getDate().getDay());
        timePicker.setHour(defaultValue.getTime().getHour());
        timePicker.setMinute(defaultValue.getTime().getMinute());
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getSelectedYear() {
        return datePicker.getYear();
    }

    public int getSelectedMonth() {
        return datePicker.getMonth() + 1;
    }

    public int getSelectedDay() {
        return datePicker.getDayOfMonth();
    }

    public int getSelectedHour() {
        return timePicker.getHour();
    }

    public int getSelectedMinute() {
        return timePicker.getMinute();
    }
}
