package com.veldafen.widget.dialog;

public class LocationPickerDialog extends android.app.Dialog {

    public LocationPickerDialog(android.content.Context a0) { super(a0); }

    public LocationPickerDialog(android.content.Context a0, android.view.View a1, android.widget.LinearLayout a2, java.lang.String a3) { super(a0); }

    public LocationPickerDialog cancelable(boolean a0) { setCancelable(a0); return this; }

    public java.lang.String getSelectedLocation() { return null; }

    public java.lang.String getSelectedText() { return null; }

    public void setOnConfirmClickListener(android.view.View.OnClickListener a0) { }

    public void setOnConfirmListener(android.view.View.OnClickListener a0) { }

    public LocationPickerDialog setOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public void setPickerTitle(java.lang.String a0) { setTitle(a0); }

    public LocationPickerDialog setTitleVisible(boolean a0) { return this; }
}
