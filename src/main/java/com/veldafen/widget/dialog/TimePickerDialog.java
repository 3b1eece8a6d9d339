package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TimePickerDialog extends Dialog {

    public TimePickerDialog(Context context) {
        super(context);
    }

    private String time;

    private View.OnClickListener confirm;

    /** Shows the given picker view and a confirm button; the preset time is the pick until the user picks another. */
    public TimePickerDialog(Context context, View view, LinearLayout linearLayout, String a3, boolean a4, boolean a5, boolean a6) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (view != null) root.addView(view);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> { if (confirm != null) confirm.onClick(v); });
        root.addView(ok);
        setContentView(root);
        time = a3;
    }

    public TimePickerDialog(Context context, View view, LinearLayout linearLayout, String a3, boolean a4, boolean a5) {
        this(context, view, linearLayout, a3, a4, a5, false);
    }

    public TimePickerDialog(Context context, View view, LinearLayout linearLayout, String a3, boolean a4) {
        this(context, view, linearLayout, a3, a4, false, false);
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
