/*
 * A popup panel wrapping a date-and-time picker with confirm and clear buttons. onFinishInflate
 * builds a TimePickerHelper on the time_picker view, presets it to the current time plus
 * LocationHelper's server offset, and wires the buttons. Confirm passes the picker's time string
 * to OnTimeSelectedListener, and clear passes an empty string.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.CommonUtils;
import com.time.DateUtils;
import com.time.TimeConfig;
import com.time.TimePickerHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PopTimeSelector extends LinearLayout {

    Context context;
    Button confirmButton, clearButton;

    TimePickerHelper timePicker;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    OnTimeSelectedListener timePickerListener;

    public void setTimePickerListener(OnTimeSelectedListener listener) {
        timePickerListener = listener;
    }

    public PopTimeSelector(Context context) {
        super(context);
        this.context = context;
    }

    public PopTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        clearButton = (Button) findViewById(R.id.clear_btn);
        // An empty time string makes initTimePicker start from the offset-adjusted current time.
        initTimePicker(findViewById(R.id.time_picker), "", true);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons do nothing until a listener has been set.
                if (timePickerListener != null) {
                    timePickerListener.onTimeSelected(timePicker.getTime());
                }
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerListener != null) {
                    timePickerListener.onTimeSelected("");
                }
            }
        });
    }

    public void reset() {

    }

    /**
     * 初始化时间选择控件
     *
     * @param timePickerView
     * @param time           point to the time
     * @param containTime
     */
    private void initTimePicker(View timePickerView, String time, boolean containTime) {

        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The cast requires the view to be created with an Activity context.
        TimeConfig config = new TimeConfig((Activity) context);
        timePicker = new TimePickerHelper(this.context, timePickerView, true);
        timePicker.config = config.getConfig();

        LocationHelper helper = LocationHelper.getInstance(this.context);

        if (CommonUtils.isEmpty(time)) {
            // Adds LocationHelper's offset to the device clock, so the default follows server time
            // rather than local time.
            time = CommonUtils.formatDateTime(System.currentTimeMillis() + helper.getServerOffset());
        }

        // If the string fails the format check or parsing, calendar keeps the device's current
        // time.
        Calendar calendar = Calendar.getInstance();

        if (DateUtils.isValidFormat(time, "yyyy-MM-dd HH:mm:ss")) {
            try {
                calendar.setTime(format.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0, and is passed to setTime unchanged.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        // The deprecated Date getters use the default time zone, the same one Calendar.getInstance
        // uses.
        int hour = calendar.getTime().getHours();
        int minute = calendar.getTime().getMinutes();
        timePicker.setTime(year, month, date, hour, minute);
    }
}
