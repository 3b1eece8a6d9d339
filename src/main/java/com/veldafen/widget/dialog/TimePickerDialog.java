package com.veldafen.widget.dialog;

public class TimePickerDialog extends android.app.Dialog {

    public TimePickerDialog(android.content.Context a0) { super(a0); }

    public TimePickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3, boolean a4, boolean a5, boolean a6) { super(a0); }

    public TimePickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3, boolean a4, boolean a5) { super(a0); }

    public TimePickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3, boolean a4) { super(a0); }

    public com.veldafen.widget.dialog.TimePickerDialog cancelable(boolean a0) {
        setCancelable(a0);
        return this;
    }

    public java.lang.String getPickedTime() { return null; }

    public java.lang.String getSelectedTime() { return null; }

    public java.lang.String getTime() { return null; }

    public java.lang.String getTimeText() { return null; }

    public TimePickerDialog setDarkStyle(boolean a0) { return this; }

    public void setOnConfirmClickListener(android.view.View.OnClickListener a0) { }

    public void setOnConfirmListener(android.view.View.OnClickListener a0) { }

    public TimePickerDialog setOutsideCancel(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public void setOutsideCancelable(boolean a0) { }

    public TimePickerDialog setTitleText(java.lang.String a0) { setTitle(a0); return this; }

    public com.veldafen.widget.dialog.TimePickerDialog withCancelable(boolean a0) {
        setCancelable(a0);
        return this;
    }
}
