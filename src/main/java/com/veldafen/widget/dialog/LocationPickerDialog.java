package com.veldafen.widget.dialog;

public class LocationPickerDialog extends android.app.Dialog {

    public LocationPickerDialog(android.content.Context a0) { super(a0); }

    private java.lang.String selected;

    /** Shows the given picker view; the preset value is the selection until the user picks another. */
    public LocationPickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3) {
        super(a0);
        if (a1 != null) setContentView(a1);
        selected = a3;
    }

    public LocationPickerDialog cancelable(boolean a0) { setCancelable(a0); return this; }

    public java.lang.String getSelectedLocation() { return selected; }

    public java.lang.String getSelectedText() { return selected; }

    public void setOnConfirmClickListener(android.view.View.OnClickListener a0) { }

    public void setOnConfirmListener(android.view.View.OnClickListener a0) { }

    public LocationPickerDialog setOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public void setPickerTitle(java.lang.String a0) { setTitle(a0); }

    public LocationPickerDialog setTitleVisible(boolean a0) { return this; }
}
