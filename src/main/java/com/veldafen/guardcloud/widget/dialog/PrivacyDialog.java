/*
 * Shows the user agreement and privacy text with agree and disagree buttons. Each button reports
 * to the PolicyListener and then dismisses. In onCreate, the full text is searched for a marker
 * string, and that range becomes a theme-coloured, non-underlined link. The link opens a web page
 * through the router, and taps less than 800 ms after the last accepted one are ignored. show()
 * resizes the window to 90% of the screen width once the window exists.
 */
package com.veldafen.guardcloud.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.utils.DateUtils;
import com.veldafen.guardcloud.utils.ScreenUtils;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleRes;

import router.RouterHelper;
import apiconfig.ApiUrls;

/**
 * 隐私协议界面
 */
public class PrivacyDialog extends AppCompatDialog {

    /**
     * Time of the last accepted link tap, used by the span's 800 ms check. Starting at 0 lets the
     * first tap through.
     */
    public long lastClickTime = 0;
    public PolicyListener listener;

    public PrivacyDialog(@NonNull Context context) {
        super(context, StyleRes.app_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_privacy_view);

        ShadowLayout confirmLayout = findViewById(IdRes.btn_positive);
        if (confirmLayout != null) {
            confirmLayout.setOnClickListener(v -> onAgreeClick(v));
        }
        ShadowLayout cancelLayout = findViewById(IdRes.btn_negative);
        if (cancelLayout != null) {
            cancelLayout.setOnClickListener(v -> onDisagreeClick(v));
        }

        TextView content = findViewById(IdRes.tv_content);
        if (content != null) {
            String protocolTip = getContext().getResources().getString(ResourceIds.str_agreement_flag);
            String allContent = getContext().getResources().getString(ResourceIds.str_user_agreements_and_privacy_policies_content);
            // index > 0 needs the marker to appear after the first character. When it is -1 (not
            // found) or 0, no span is added and this code does not set the text.
            int index = allContent.indexOf(protocolTip);
            SpannableString spanContent = new SpannableString(allContent);
            if (index > 0) {
                // The click span and the colour span cover the same range, from index to index +
                // marker length. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
                // of the link.
                spanContent.setSpan(new PolicySpan() {
                    @Override
                    public void onClick(View textView) {
                        // Locks on the span instance that holds this onClick.
                        synchronized (this) {
                            long currentTime = DateUtils.currentTimeMillis();
                            // Example: after an accepted tap at 1000 ms, a tap at 1500 ms (500 ms
                            // later) is dropped, and a tap at 1800 ms passes and becomes the new
                            // reference.
                            if (currentTime - lastClickTime >= 800) {
                                Bundle bundle = new Bundle();
                                // The page address is the API base URL plus a fixed page name,
                                // passed under KEY_ITEM_1 to the web view route.
                                bundle.putString("KEY_ITEM_1", ApiUrls.getBaseUrl() + "yszc.html");
                                Postcard postcard = RouterHelper.getInstance().build("/activity/WebViewActivity");
                                postcard.with(bundle);
                                // NEW_TASK lets the launch start from the dialog's context.
                                // CLEAR_TOP clears any activities above an existing instance of
                                // the target in the task.
                                postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                postcard.navigation();

                                // Updated only after a navigation, so dropped taps do not push the
                                // 800 ms window forward.
                                lastClickTime = currentTime;
                            }
                        }
                    }
                }, index, index + protocolTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(ColorRes.g_plant_color_theme)),
                        index, index + protocolTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanContent);
                // LinkMovementMethod routes touches to the ClickableSpan; without it, the link
                // does not respond. The transparent highlight hides the pressed-text background.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 宽度为屏幕宽度的 90%
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9);
            // Applied after super.show() so the width acts on the shown window. The cast
            // truncates, e.g. a 1080 px screen gives 972 px.
            window.setAttributes(params);
        }
    }

    private void onAgreeClick(View v) {
        if (listener != null) {
            listener.onAgree(v);
        }
        dismiss();
    }

    private void onDisagreeClick(View v) {
        if (listener != null) {
            listener.onDisagree(v);
        }
        dismiss();
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    /**
     * 协议点击回调
     */
    public interface PolicyListener {

        /**
         * 点击了同意
         */
        void onAgree(View v);

        /**
         * 点击了不同意
         */
        void onDisagree(View v);

    }

    /**
     * Base class for the link span. It overrides updateDrawState without calling super, so it gets
     * neither ClickableSpan's link colour nor its underline; the colour comes from the separate
     * ForegroundColorSpan. It is abstract because onClick is left to the subclass.
     */
    public abstract static class PolicySpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }
}
