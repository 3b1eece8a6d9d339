/*
 * Shows a progress bar beside a message in a dialog, and turns a cancel of the dialog into a call
 * to the registered button listener. The views are built in an instance initializer, which Java
 * runs right after the Dialog constructor, so getContext() is already set when they are made. The
 * close, visibility and listener methods are aliases over dismiss(), isShowing() and one shared
 * listener field.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a spinner and a message, shown while a request runs. */
public class LoadingDialog extends Dialog {

    private final TextView messageView;
    private final ProgressBar progressBar;
    /**
     * Either setter writes this field and the last call wins; while it is null a cancel only
     * closes the dialog.
     */
    private DialogButtonListener buttonListener;

    {
        // A LinearLayout is horizontal by default, so the spinner sits to the left of the message.
        LinearLayout root = new LinearLayout(getContext());
        progressBar = new ProgressBar(getContext());
        messageView = new TextView(getContext());
        root.addView(progressBar);
        root.addView(messageView);
        setContentView(root);
        // Only a cancel reaches this listener; close(), closeDialog() and dismissDialog() go
        // through dismiss(), which does not call onBtnClick.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (buttonListener != null) {
                    buttonListener.onBtnClick();
                }
            }
        });
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        // With false, a back press no longer cancels, so the button listener is never called from
        // a cancel.
        setCancelable(cancelable);
    }

    public void close() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isActive() {
        return isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public boolean isDisplaying() {
        return isShowing();
    }

    public boolean isOpen() {
        return isShowing();
    }

    public boolean isShowingDialog() {
        return isShowing();
    }

    public boolean isVisible() {
        return isShowing();
    }

    public void setButtonListener(DialogButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMode(int mode) {
    }

    public void setOnButtonClickListener(DialogButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setProgress(int progress) {
        // A default-styled ProgressBar spins indeterminately, so the value shows only if the bar
        // is made determinate.
        progressBar.setProgress(progress);
    }

    public void setStyle(int style) {
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
