package com.veldafen.widget.dialog;

public class ConfirmDialog extends android.app.Dialog {

    public ConfirmDialog(android.content.Context a0) { super(a0); }

    public void close() { }

    public void closeDialog() { }

    public void dismissDialog() { }

    public void display() { }

    public void setAutoDismiss(boolean a0) { }

    public void setBackCancelable(boolean a0) { }

    public void setButtonCount(int a0) { }

    public void setButtonMode(int a0) { }

    public void setButtonStyle(int a0) { }

    public void setButtonType(int a0) { }

    public void setCancelListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setCancelText(java.lang.String a0) { }

    public void setCancelableOutside(boolean a0) { }

    public void setCheckBoxVisible(boolean a0) { }

    public void setCheckboxVisible(boolean a0) { }

    public void setCheckedPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setCloseListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setConfirmButtonText(java.lang.String a0) { }

    public void setConfirmListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setConfirmText(java.lang.String a0) { }

    public void setContent(android.text.SpannableString a0) { }

    public void setContent(java.lang.CharSequence a0) { }

    public void setContent(java.lang.String a0) { }

    public void setDialogCancelable(boolean a0) { }

    public void setDialogCanceledOnTouchOutside(boolean a0) { }

    public void setDialogType(int a0) { }

    public void setExtraButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setExtraButtonVisible(boolean a0) { }

    public void setFirstButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setFirstButtonText(java.lang.String a0) { }

    public void setLeftButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setLeftListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setLeftText(java.lang.String a0) { }

    public void setMessage(java.lang.CharSequence a0) { }

    public void setMessage(java.lang.String a0) { }

    public void setMessageGravity(int a0) { }

    public void setMessageMode(int a0) { }

    public void setMessageText(java.lang.CharSequence a0) { }

    public void setMiddleButtonText(java.lang.String a0) { }

    public void setMiddleListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setMode(int a0) { }

    public void setNegativeListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setNegativeText(java.lang.String a0) { }

    public void setNeutralListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setOkListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setOnCheckedConfirmListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setOnConfirmListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setOnNegativeListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setOnPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setOutsideCancelable(boolean a0) { }

    public void setPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setPositiveText(java.lang.String a0) { }

    public void setRightButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setRightButtonText(java.lang.String a0) { }

    public void setRightListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setRightText(java.lang.String a0) { }

    public void setSecondButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setShowCheckBox(boolean a0) { }

    public void setShowNegative(boolean a0) { }

    public void setSingleButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setSingleButtonText(java.lang.String a0) { }

    public void setSingleListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setStyle(int a0) { }

    public void setThirdButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { }

    public void setTitleVisible(boolean a0) { }

    public void setTouchOutsideCancelable(boolean a0) { }

    public void setType(int a0) { }

    public void showDialog() { }

    public void showExtraButton(boolean a0) { }
}
