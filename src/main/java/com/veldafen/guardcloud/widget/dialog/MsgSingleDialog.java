/*
 * Shows a title, optional HTML-formatted content and a single button, all built in onCreate from
 * fields set before the first show. Empty content hides the content view and gives the title 40 dp
 * margins; otherwise the margins are 24 dp. The button notifies ConfirmListener, then
 * BundleConfirmListener with extras, and then dismisses.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.utils.HexStringUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;

/**
 * 显示内容文字和一个按钮的对话框
 */
public class MsgSingleDialog extends AppCompatDialog {

    public String title;
    public String content;
    public String buttonText;
    public ConfirmListener listener;
    /**
     * Set through setBundleListener, and receives extras together with the confirm view.
     */
    public BundleConfirmListener bundleListener;
    /**
     * Passed back unchanged on confirm. It stays null if setExtras is never called.
     */
    public Bundle extras;

    public MsgSingleDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_tip_single);
        TextView titleView = findViewById(IdRes.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView contentView = findViewById(IdRes.tv_content);
        if (contentView != null) {
            // With no content, the content view is hidden and the title gets 40 dp above and
            // below, against 24 dp when content is shown.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
                contentView.setText(null);
                params.topMargin = params.bottomMargin = HexStringUtils.dpToPx(40);
            } else {
                // API 24 (N) and above parse the HTML with the flags overload in compact mode;
                // older releases use the one-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    contentView.setText(Html.fromHtml(content));
                }
                contentView.setVisibility(View.VISIBLE);
                params.topMargin = params.bottomMargin = HexStringUtils.dpToPx(24);
            }
            if (titleView != null) {
                titleView.setLayoutParams(params);
            }
        }
        TextView textView = findViewById(IdRes.tv_btn_text);
        // A null or empty buttonText keeps the layout's label.
        if (textView != null && !TextUtils.isEmpty(buttonText)) {
            textView.setText(buttonText);
        }
        ShadowLayout btn = findViewById(IdRes.btn_sure);
        if (btn != null) {
            btn.setOnClickListener(v -> onConfirmClick(v));
        }
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // When both listeners are set, both fire, the plain listener first. The dialog dismisses
        // after them in every case.
        if (bundleListener != null) {
            bundleListener.onConfirm(v, extras);
        }
        dismiss();
    }

    /**
     * A String overload of Dialog.setTitle that only stores the text. It takes effect at onCreate,
     * not on a dialog that is already showing.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setBundleListener(BundleConfirmListener bundleListener) {
        this.bundleListener = bundleListener;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * 确认回调
     */
    public interface ConfirmListener {
        void onClick(View v);
    }

    public interface BundleConfirmListener {
        void onConfirm(View v, Bundle extras);
    }
}
