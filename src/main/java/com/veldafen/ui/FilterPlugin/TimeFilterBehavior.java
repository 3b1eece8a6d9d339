/*
 * Replaces the list pick with a date dialog opened on today. The cell's data list is not read, and
 * the chosen date reaches the cell through pick.
 */
package com.veldafen.ui.FilterPlugin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The time cells' behavior: pick a date; the cell gets it as yyyy-MM-dd. */
public class TimeFilterBehavior extends FilterBehavior {

    public TimeFilterBehavior(Context context, FilterCell cell, Object listener) {
        super(context, cell, listener);
    }

    @Override
    public void applyBehaviorData(List data) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1: month 0 with day 7 writes -01-07.
                // The fixed locale keeps the digits the same on any device.
                pick(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
