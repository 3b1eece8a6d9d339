/*
 * Shows a date picker and a 24-hour time picker in an alert dialog, with the selectable dates
 * limited to the range parsed in the constructor. Each call to show builds fresh pickers and a new
 * dialog and keeps them in fields. The OK button then calls getTime, which reads those pickers and
 * passes the formatted moment to the handler. showSpecificTime has to be set before show, because
 * show uses it to hide or show the time picker and getTime uses it to decide whether to read the
 * time.
 */
package com.taltatec.fpm.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time picker dialog bounded to a range ("yyyy-MM-dd HH:mm" texts). The picked moment
 * goes to the handler as "yyyy-MM-dd HH:mm".
 */
public class DateTimePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private boolean showSpecificTime;
    private boolean isLoop;
    private AlertDialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // An empty or unreadable start falls back to the epoch. An empty or unreadable end falls
        // back to the moment the picker is constructed.
        startCalendar.setTime(parse(startDate, new Date(0)));
        endCalendar.setTime(parse(endDate, new Date()));
    }

    public void showSpecificTime(boolean show) {
        showSpecificTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /** Shows the picker set to time (or now, when time is empty or unreadable), under title. */
    public void show(String time, String title) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(parse(time, new Date()));
        // Clamps the opening moment into the range. With the end at "2024-12-31 18:00",
        // show("2025-03-02", ...) opens at 2024-12-31 18:00.
        if (selected.before(startCalendar)) selected.setTime(startCalendar.getTime());
        if (selected.after(endCalendar)) selected.setTime(endCalendar.getTime());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        datePicker.setMaxDate(endCalendar.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        timePicker.setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
        layout.addView(timePicker);

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.handle(getTime());
                    }
                })
                .create();
        dialog.show();
    }

    /** The moment the pickers show, as "yyyy-MM-dd HH:mm" (00:00 when the time is not shown). */
    public String getTime() {
        // Needs show to have run first, since it reads the pickers that show creates.
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so seconds and milliseconds of the current time don't leak
        // into the result.
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                showSpecificTime ? timePicker.getHour() : 0, showSpecificTime ? timePicker.getMinute() : 0);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    private static Date parse(String text, Date fallback) {
        if (TextUtils.isEmpty(text)) return fallback;
        // The full form is tried first. A date-only text fails it and parses as midnight of that
        // day, and text neither pattern reads gives the fallback.
        for (String pattern : new String[]{FORMAT, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return fallback;
    }
}
