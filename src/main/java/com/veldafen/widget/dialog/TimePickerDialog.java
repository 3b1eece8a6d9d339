package com.veldafen.widget.dialog;

public class TimePickerDialog extends android.app.Dialog {

    public TimePickerDialog(android.content.Context a0) { super(a0); }

    private java.lang.String time;

    private android.view.View.OnClickListener confirm;

    /** Shows the given picker view and a confirm button; the preset time is the pick until the user picks another. */
    public TimePickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3, boolean a4, boolean a5, boolean a6) {
        super(a0);
        android.widget.LinearLayout root = new android.widget.LinearLayout(a0);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        if (a1 != null) root.addView(a1);
        android.widget.Button ok = new android.widget.Button(a0);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> { if (confirm != null) confirm.onClick(v); });
        root.addView(ok);
        setContentView(root);
        time = a3;
    }

    public TimePickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3, boolean a4, boolean a5) { this(a0, a1, a2, a3, a4, a5, false); }

    public TimePickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3, boolean a4) { this(a0, a1, a2, a3, a4, false, false); }

    public com.veldafen.widget.dialog.TimePickerDialog cancelable(boolean a0) {
        setCancelable(a0);
        return this;
    }

    public java.lang.String getPickedTime() { return time; }

    public java.lang.String getSelectedTime() { return time; }

    public java.lang.String getTime() { return time; }

    public java.lang.String getTimeText() { return time; }

    public TimePickerDialog setDarkStyle(boolean a0) { return this; }

    public void setOnConfirmClickListener(android.view.View.OnClickListener a0) { confirm = a0; }

    public void setOnConfirmListener(android.view.View.OnClickListener a0) { confirm = a0; }

    public TimePickerDialog setOutsideCancel(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public TimePickerDialog setOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public TimePickerDialog setTitleText(java.lang.String a0) { setTitle(a0); return this; }

    public com.veldafen.widget.dialog.TimePickerDialog withCancelable(boolean a0) {
        setCancelable(a0);
        return this;
    }
}
