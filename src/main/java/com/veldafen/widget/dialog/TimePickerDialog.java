package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog around a caller-given picker view with one confirm button; it holds the preset time as
 * a string.
 */
public class TimePickerDialog extends Dialog {

    /**
     * Sets no content, so the dialog has no button and the time stays null.
     */
    public TimePickerDialog(Context context) {
        super(context);
    }

    private String time;

    private View.OnClickListener confirm;

    /**
     * Shows the given picker view and a confirm button; the preset time is the pick until the user picks another.
     * The parent and the picker's date, seconds and week flags are taken as the callers give them and not used.
     */
    public TimePickerDialog(Context context, View pickerView, LinearLayout parent, String time, boolean withDate, boolean withSeconds, boolean withWeek) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Without a picker view, only the button shows.
        if (pickerView != null) {
            root.addView(pickerView);
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // OK never closes the dialog on its own, even without a listener, so the listener must
        // dismiss it.
        ok.setOnClickListener(v -> {
            if (confirm != null) {
                confirm.onClick(v);
            }
        });
        root.addView(ok);
        setContentView(root);
        // Stored as given, null included; every getter returns this same string.
        this.time = time;
    }

    /**
     * The week flag defaults to false.
     */
    public TimePickerDialog(Context context, View pickerView, LinearLayout parent, String time, boolean withDate, boolean withSeconds) {
        this(context, pickerView, parent, time, withDate, withSeconds, false);
    }

    /**
     * The seconds and week flags default to false.
     */
    public TimePickerDialog(Context context, View pickerView, LinearLayout parent, String time, boolean withDate) {
        this(context, pickerView, parent, time, withDate, false, false);
    }

    public TimePickerDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * getPickedTime, getSelectedTime, getTime and getTimeText all return the same field.
     */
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
