package com.veldafen.widget.dialog;

public class LoadingDialog extends android.app.Dialog {

    public LoadingDialog(android.content.Context a0) { super(a0); }

    public LoadingDialog(android.content.Context a0, boolean a1) { super(a0); }

    public void close() { }

    public void closeDialog() { }

    public void dismissDialog() { }

    public boolean isActive() { return false; }

    public boolean isDialogShowing() { return false; }

    public boolean isDisplaying() { return false; }

    public boolean isOpen() { return false; }

    public boolean isShowingDialog() { return false; }

    public boolean isVisible() { return false; }

    public void setButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setMessage(java.lang.String a0) { }

    public void setMode(int a0) { }

    public void setOnButtonClickListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setProgress(int a0) { }

    public void setStyle(int a0) { }

    public void updateProgress(int a0) { }
}
