/*
 * Shows a title, optional HTML-formatted content and two buttons. All of them are built in
 * onCreate from fields set before the first show. Empty content hides the content view and gives
 * the title wider margins. Empty button texts keep the layout labels. Each button calls the plain
 * ActionListener first and then the BundleActionListener with extras; either, both or neither may
 * be set. The dialog then dismisses.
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
 * 显示标题和提示文字, 带确定和取消按钮
 */
public class MsgDoubleDialog extends AppCompatDialog {

    public String title;
    public String content;
    public String negativeText;
    public String positiveText;
    /**
     * Passed back to bundleListener from either button. It stays null if setExtras is never
     * called.
     */
    public Bundle extras;
    public ActionListener actionListener;
    public BundleActionListener bundleListener;

    public MsgDoubleDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_tip_double);
        TextView titleView = findViewById(IdRes.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView contentView = findViewById(IdRes.tv_content);
        if (contentView != null) {
            // With no content, the title alone gets 40 dp above and below. When content follows,
            // it gets 24 dp.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
                // Clearing the text means the hidden view holds nothing, even if it had text
                // before.
                contentView.setText(null);
                params.topMargin = params.bottomMargin = HexStringUtils.dpToPx(40);
            } else {
                // Content is parsed as HTML. API 24 (N) and above use the fromHtml overload that
                // takes flags, in compact mode; older releases use the one-argument form.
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
        TextView positiveView = findViewById(IdRes.tv_btn_positive);
        if (positiveView != null && !TextUtils.isEmpty(positiveText)) {
            positiveView.setText(positiveText);
        }
        ShadowLayout positive = findViewById(IdRes.btn_positive);
        if (positive != null) {
            positive.setOnClickListener(v -> onPositiveClick(v));
        }
        TextView negativeView = findViewById(IdRes.tv_btn_negative);
        if (negativeView != null && !TextUtils.isEmpty(negativeText)) {
            negativeView.setText(negativeText);
        }
        ShadowLayout negative = findViewById(IdRes.btn_negative);
        if (negative != null) {
            negative.setOnClickListener(v -> onNegativeClick(v));
        }
    }

    private void onPositiveClick(View v) {
        if (actionListener != null) {
            actionListener.onPositive(v);
        }
        // When both listeners are set, both fire, the plain one first. extras may be null.
        if (bundleListener != null) {
            bundleListener.onPositive(v, extras);
        }
        dismiss();
    }

    private void onNegativeClick(View v) {
        if (actionListener != null) {
            actionListener.onNegative(v);
        }
        if (bundleListener != null) {
            bundleListener.onNegative(v, extras);
        }
        dismiss();
    }

    /**
     * Overloads Dialog.setTitle with a String version. It only stores the text for onCreate and
     * never updates a view that is already built.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setBundleListener(BundleActionListener bundleListener) {
        this.bundleListener = bundleListener;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 按钮回调
     */
    public interface ActionListener {
        void onPositive(View v);

        void onNegative(View v);
    }

    public interface BundleActionListener {
        void onPositive(View v, Bundle extras);

        void onNegative(View v, Bundle extras);
    }
}
