package com.veldafen.widget.dialog;

/** A dialog with a spinner and a message, shown while a request runs. */
public class LoadingDialog extends android.app.Dialog {

    private final android.widget.TextView messageView;
    private final android.widget.ProgressBar progressBar;
    private DialogButtonListener buttonListener;

    {
        android.widget.LinearLayout root = new android.widget.LinearLayout(getContext());
        progressBar = new android.widget.ProgressBar(getContext());
        messageView = new android.widget.TextView(getContext());
        root.addView(progressBar);
        root.addView(messageView);
        setContentView(root);
        setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (buttonListener != null) {
                    buttonListener.onBtnClick();
                }
            }
        });
    }

    public LoadingDialog(android.content.Context a0) { super(a0); }

    public LoadingDialog(android.content.Context a0, boolean a1) { super(a0); }

    public void close() { dismiss(); }

    public void closeDialog() { dismiss(); }

    public void dismissDialog() { dismiss(); }

    public boolean isActive() { return isShowing(); }

    public boolean isDialogShowing() { return isShowing(); }

    public boolean isDisplaying() { return isShowing(); }

    public boolean isOpen() { return isShowing(); }

    public boolean isShowingDialog() { return isShowing(); }

    public boolean isVisible() { return isShowing(); }

    public void setButtonListener(com.veldafen.widget.dialog.DialogButtonListener a0) { buttonListener = a0; }

    public void setMessage(java.lang.String a0) { messageView.setText(a0); }

    public void setMode(int a0) { }

    public void setOnButtonClickListener(com.veldafen.widget.dialog.DialogButtonListener a0) { buttonListener = a0; }

    public void setProgress(int a0) { progressBar.setProgress(a0); }

    public void setStyle(int a0) { }

    public void updateProgress(int a0) { progressBar.setProgress(a0); }
}
