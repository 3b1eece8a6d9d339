package com.veldafen.widget.dialog;

/** A dialog with a message and up to two buttons, each calling its DialogButtonListener. */
public class ConfirmDialog extends android.app.Dialog {

    private final android.widget.TextView messageView;
    private final android.widget.TextView titleView;
    private final android.widget.Button positiveButton;
    private final android.widget.Button negativeButton;
    private final android.widget.Button extraButton;
    private final android.widget.CheckBox checkBox;
    private DialogButtonListener positiveListener;
    /** The confirm button's listener while the check box is ticked. */
    private DialogButtonListener checkedListener;
    private DialogButtonListener negativeListener;
    private DialogButtonListener extraListener;
    private boolean autoDismiss = true;

    {
        android.widget.LinearLayout root = new android.widget.LinearLayout(getContext());
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new android.widget.TextView(getContext());
        titleView.setVisibility(android.view.View.GONE);
        messageView = new android.widget.TextView(getContext());
        android.widget.LinearLayout buttons = new android.widget.LinearLayout(getContext());
        negativeButton = new android.widget.Button(getContext());
        negativeButton.setText(android.R.string.cancel);
        positiveButton = new android.widget.Button(getContext());
        positiveButton.setText(android.R.string.ok);
        extraButton = new android.widget.Button(getContext());
        extraButton.setVisibility(android.view.View.GONE);
        checkBox = new android.widget.CheckBox(getContext());
        checkBox.setVisibility(android.view.View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(extraButton);
        buttons.addView(positiveButton);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(checkBox);
        root.addView(buttons);
        setContentView(root);
        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                press(checkBox.isChecked() && checkedListener != null ? checkedListener : positiveListener);
            }
        });
        negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                press(negativeListener);
            }
        });
        extraButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                press(extraListener);
            }
        });
    }

    private void press(DialogButtonListener listener) {
        if (autoDismiss) {
            dismiss();
        }
        if (listener != null) {
            listener.onBtnClick();
        }
    }

    public ConfirmDialog(android.content.Context a0) { super(a0); }

    public void close() { dismiss(); }

    public void closeDialog() { dismiss(); }

    public void dismissDialog() { dismiss(); }

    public void display() { show(); }

    public void setAutoDismiss(boolean a0) { autoDismiss = a0; }

    public void setBackCancelable(boolean a0) { setCancelable(a0); }

    /** How many buttons show: 1 the confirm button, 2 also cancel, 3 also the extra one (the button modes, styles and types name the same count). */
    public void setButtonCount(int a0) {
        negativeButton.setVisibility(a0 > 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        extraButton.setVisibility(a0 > 2 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setButtonMode(int a0) { setButtonCount(a0); }

    public void setButtonStyle(int a0) { setButtonCount(a0); }

    public void setButtonType(int a0) { setButtonCount(a0); }

    public void setCancelListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setCancelText(java.lang.String a0) { negativeButton.setText(a0); }

    public void setCancelAction(DialogButtonListener a0) { negativeListener = a0; }

    public void setConfirmAction(DialogButtonListener a0) { positiveListener = a0; }

    public ConfirmDialog setCancelableOutside(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public void setCheckBoxVisible(boolean a0) { checkBox.setVisibility(a0 ? android.view.View.VISIBLE : android.view.View.GONE); }

    public void setCheckBoxText(java.lang.String a0) { checkBox.setText(a0); }

    public void setCheckText(java.lang.String a0) { checkBox.setText(a0); checkBox.setVisibility(android.view.View.VISIBLE); }

    public boolean isChecked() { return checkBox.isChecked(); }

    public void setCheckedPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { checkedListener = a0; }

    /** What closing the dialog without a button (back) does. */
    public void setCloseListener(final com.veldafen.widget.dialog.DialogButtonListener a0) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                a0.onBtnClick();
            }
        });
    }

    public void setConfirmButtonText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setConfirmListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setConfirmText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setContent(android.text.SpannableString a0) { messageView.setText(a0); }

    public void setContent(java.lang.CharSequence a0) { messageView.setText(a0); }

    public void setContent(java.lang.String a0) { messageView.setText(a0); }

    public ConfirmDialog setDialogCancelable(boolean a0) { setCancelable(a0); return this; }

    public void setDialogCanceledOnTouchOutside(boolean a0) { setCanceledOnTouchOutside(a0); }

    public void setDialogType(int a0) { setButtonCount(a0); }

    public void setExtraButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { extraListener = a0; }

    public void setExtraButtonText(java.lang.String a0) { extraButton.setText(a0); }

    public void setExtraButtonVisible(boolean a0) { showExtraButton(a0); }

    public void setFirstButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setFirstButtonText(java.lang.String a0) { negativeButton.setText(a0); }

    public void setLeftButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setLeftListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setLeftText(java.lang.String a0) { negativeButton.setText(a0); }

    public void setLeftButtonText(java.lang.String a0) { negativeButton.setText(a0); }

    public void setMessage(java.lang.CharSequence a0) { messageView.setText(a0); }

    public void setMessage(java.lang.String a0) { messageView.setText(a0); }

    public void setMessageGravity(int a0) { messageView.setGravity(a0); }

    public void setMessageMode(int a0) { }

    public void setMessageText(java.lang.CharSequence a0) { messageView.setText(a0); }

    public void setMiddleButtonText(java.lang.String a0) { negativeButton.setText(a0); }

    public void setMiddleListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setMode(int a0) { setButtonCount(a0); }

    public void setNegativeListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setNegativeText(java.lang.String a0) { negativeButton.setText(a0); }

    public void setNeutralListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setOkListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setOnCancelClick(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setOnConfirmClick(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setOnSingleButtonClick(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setOnCheckedConfirmListener(com.veldafen.widget.dialog.DialogButtonListener a0) { checkedListener = a0; }

    public void setOnConfirmListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setOnNegativeListener(com.veldafen.widget.dialog.DialogButtonListener a0) { negativeListener = a0; }

    public void setOnPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); }

    public void setPositiveListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setPositiveText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setRightButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setRightButtonText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setRightListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setRightText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setSecondButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setSecondButtonText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setShowCheckBox(boolean a0) { setCheckBoxVisible(a0); }

    public void setShowNegative(boolean a0) { negativeButton.setVisibility(a0 ? android.view.View.VISIBLE : android.view.View.GONE); }

    public void setSingleButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setSingleButtonText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setSingleText(java.lang.String a0) { positiveButton.setText(a0); }

    public void setSingleListener(com.veldafen.widget.dialog.DialogButtonListener a0) { positiveListener = a0; }

    public void setStyle(int a0) { setButtonCount(a0); }

    public void setThirdButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { extraListener = a0; }

    public void setThirdButtonText(java.lang.String a0) { extraButton.setText(a0); }

    public void setTitleText(java.lang.String a0) { titleView.setText(a0); titleView.setVisibility(android.view.View.VISIBLE); }

    public ConfirmDialog setTitleVisible(boolean a0) {
        titleView.setVisibility(a0 ? android.view.View.VISIBLE : android.view.View.GONE);
        return this;
    }

    public void setBackground(int a0) { getWindow().setBackgroundDrawableResource(a0); }

    public void setTouchOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); }

    public void setType(int a0) { setButtonCount(a0); }

    public void showDialog() { show(); }

    public void showExtraButton(boolean a0) { extraButton.setVisibility(a0 ? android.view.View.VISIBLE : android.view.View.GONE); }
}
