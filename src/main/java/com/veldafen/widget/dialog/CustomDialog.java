package com.veldafen.widget.dialog;

public class CustomDialog extends android.app.Dialog {

    public CustomDialog(android.content.Context a0) { super(a0); }

    public CustomDialog(android.content.Context a0, android.widget.LinearLayout a1) { super(a0); }

    public void setContentGravity(int a0) { }

    public void setMessage(java.lang.String a0) { }

    public void setPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setPositiveText(java.lang.String a0) { }
}
