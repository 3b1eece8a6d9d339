/*
 * Shows a tip and one button that stays grey and disabled while a countdown runs, then switches to
 * theme colours and becomes clickable. show() starts a CountDownTimer after super.show(), which
 * builds the views on the first show. Each tick rewrites the label as the button text plus the
 * remaining seconds. dismiss() cancels the timer, so no tick runs against a closed dialog.
 * content, buttonText and countdownSeconds must be set before show(). A click notifies the
 * listener and dismisses.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.utils.HexStringUtils;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

/**
 * 显示内容文字和一个按钮的对话框，带有倒计时功能
 */
public class MsgCountdownDialog extends AppCompatDialog {

    public ShadowLayout confirmLayout;
    public TextView countdownView;

    /**
     * Button label followed by the remaining seconds, e.g. buttonText "确认" with 3 seconds left
     * gives "确认(3)".
     */
    public final String countdownFormat = "%s(%d)";
    public String buttonText = "确认";
    public String content;
    public CountDownTimer timer;
    public ClickListener listener;
    /**
     * 倒计时秒数
     */
    public long countdownSeconds = 1;

    public MsgCountdownDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_tip_single);
        TextView title = findViewById(IdRes.tv_title);
        if (title != null) {
            // The title always shows the tip_text resource, whatever content is set.
            title.setText(getContext().getResources().getString(ResourceIds.tip_text));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = findViewById(IdRes.tv_content);
        if (textView != null) {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
            // When a content view exists, the title gets 24 dp above and below, converted through
            // dpToPx. Without a content view, the title keeps its layout params.
            params.topMargin = params.bottomMargin = HexStringUtils.dpToPx(24);
            if (title != null) {
                title.setLayoutParams(params);
            }
        }
        countdownView = findViewById(IdRes.tv_btn_text);
        if (countdownView != null) {
            // Before the first tick, the label shows the full countdownSeconds.
            countdownView.setText(String.format(countdownFormat, buttonText, countdownSeconds));
            countdownView.setTextColor(getContext().getResources().getColor(ColorRes.color_tv_99));
            // While disabled, the text view does not deliver clicks, so onButtonClick cannot run
            // until onFinish enables it.
            countdownView.setEnabled(false);
            // The click is bound on the text view; confirmLayout only supplies the colours.
            countdownView.setOnClickListener(v -> onButtonClick(v));
        }
        confirmLayout = findViewById(IdRes.btn_sure);
        if (confirmLayout != null) {
            // Grey background, pressed and shadow colours mark the waiting state. onFinish
            // replaces them with the theme colours.
            confirmLayout.setLayoutBackground(getContext().getResources().getColor(ColorRes.color_btn_grey));
            confirmLayout.setLayoutBackgroundTrue(getContext().getResources().getColor(ColorRes.color_btn_grey_press));
            confirmLayout.setShadowColor(getContext().getResources().getColor(ColorRes.color_btn_grey_shadow));
        }
    }

    private void onButtonClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The timer starts after super.show(), so onCreate has already run and countdownView
        // exists for the first tick.
        startTimer();
    }

    @Override
    public void dismiss() {
        // Cancels first so that a pending tick or onFinish cannot update the views of a dismissed
        // dialog.
        cancelTimer();
        super.dismiss();
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void startTimer() {
        // Cancels any earlier timer, so repeated show() calls do not leave two timers writing the
        // same label.
        cancelTimer();
        timer = new CountDownTimer(countdownSeconds * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownView != null) {
                    // Integer division rounds the remaining time down, and +1 rounds it up: 2400
                    // ms left gives 2 + 1 = 3, and 400 ms left gives 0 + 1 = 1.
                    countdownView.setText(String.format(countdownFormat, buttonText, (millisUntilFinished / 1000) + 1));
                }
            }

            @Override
            public void onFinish() {
                if (confirmLayout != null) {
                    confirmLayout.setLayoutBackground(getContext().getResources().getColor(ColorRes.color_theme));
                    confirmLayout.setLayoutBackgroundTrue(getContext().getResources().getColor(ColorRes.color_theme_press));
                    confirmLayout.setShadowColor(getContext().getResources().getColor(ColorRes.color_theme_shadow));
                }
                if (countdownView != null) {
                    countdownView.setEnabled(true);
                    countdownView.setTextColor(getContext().getResources().getColor(ColorRes.white));
                    // The final label drops the counter and shows buttonText alone.
                    countdownView.setText(buttonText);
                }

            }
        };
        timer.start();
    }

    public void setCountdownSeconds(long countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 按钮回调
     */
    public interface ClickListener {
        void onClick(View v);
    }
}
