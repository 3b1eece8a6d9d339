package com.veldafen.widget.dialog;

public class ListDialog extends android.app.Dialog {

    public ListDialog(android.content.Context a0) { super(a0); }

    public ListDialog(android.content.Context a0, java.lang.String[] a1, java.lang.Object a2) { super(a0); }

    public ListDialog(android.content.Context a0, java.lang.String[] a1, android.widget.LinearLayout a2) { super(a0); }

    public void cancelable(boolean a0) { }

    public void setCancelEnabled(boolean a0) { }

    public void setCancelableOutside(boolean a0) { }

    public void setCanceledOutside(boolean a0) { }

    public void setDarkStyle(boolean a0) { }

    public void setDialogCancelable(boolean a0) { }

    public void setItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { }

    public void setOnItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { }

    public void setOnOperItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { }

    public void setOperItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { }

    public void setOutsideCancel(boolean a0) { }

    public void setOutsideCancelable(boolean a0) { }

    public void setShowCancel(boolean a0) { }

    public void setTitleVisible(boolean a0) { }

    public void setTouchOutsideCancel(boolean a0) { }

    public void setTouchOutsideCancelable(boolean a0) { }

    public void withCancelable(boolean a0) { }
}
