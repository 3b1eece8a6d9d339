/*
 * Shows a message with confirm, cancel and close buttons. onCreate reads message, confirmText and
 * cancelText, and onCreate runs only when the dialog is first shown, so the setters must be called
 * before that. Confirm reports onConfirm, while both the cancel button and the close icon report
 * onCancel. Every button then dismisses the dialog.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;

/**
 * 显示提示文字, 带确定、取消和关闭按钮
 */
public class ImpOpDialog extends AppCompatDialog {

    public String message;
    public String cancelText;
    public String confirmText;
    public ButtonListener listener;

    public ImpOpDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_imp_op);
        TextView textView = findViewById(IdRes.tv_content);
        if (textView != null) {
            textView.setText(message);
        }
        AppCompatTextView confirm = findViewById(IdRes.btn_sure);
        // The confirm handler is attached only together with a non-empty confirmText. With no
        // confirmText, this code leaves the confirm view's label and click unset.
        if (confirm != null && !TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
            confirm.setOnClickListener(v -> onConfirmClick(v));
        }
        // The cancel label goes on the inner text view, while the click is bound on the
        // surrounding btn_cancel layout.
        TextView cancelView = findViewById(IdRes.tv_btn_cancel);
        if (cancelView != null && !TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        ShadowLayout cancel = findViewById(IdRes.btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> onCancelClick(v));
        }
        AppCompatImageView close = findViewById(IdRes.btn_close);
        if (close != null) {
            close.setOnClickListener(v -> onCloseClick(v));
        }
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm(v);
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel(v);
        }
        dismiss();
    }

    /**
     * Close is reported through onCancel, the same as cancel. The listener can tell the two apart
     * only by the view it receives.
     */
    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onCancel(v);
        }
        dismiss();
    }


    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * The setters only store values. Calls made after the first show do not change views that are
     * already built.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * 按钮回调
     */
    public interface ButtonListener {
        void onConfirm(View v);

        void onCancel(View v);
    }
}
