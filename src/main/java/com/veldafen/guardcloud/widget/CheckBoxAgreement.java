/*
 * Shows an agreement checkbox next to a line of text in which a flag substring, looked up from
 * resources, becomes a themed link with no underline that opens a web page through the router.
 * initView inflates the row, makes a tap on the surrounding layout toggle the checkbox, and builds
 * the link span. isChecked and setCheckBox let callers read or set the box. The link handler and
 * the field lastClickTime together drop taps that come too close together.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.veldafen.guardcloud.utils.DateUtils;

import app.res.ColorRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import router.RouterHelper;

import apiconfig.ApiUrls;

public class CheckBoxAgreement extends LinearLayout {
    public CheckBox checkBox;
    /**
     * Updated only after a tap has actually navigated, so taps that are ignored do not extend the
     * 800 ms window.
     */
    public long lastClickTime = 0;


    public CheckBoxAgreement(Context context) {
        super(context);
        initView();
    }

    public CheckBoxAgreement(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflated without a parent, so the layout's own root params are dropped; addView below
        // supplies full width and wrapped height instead.
        View mView = LayoutInflater.from(getContext()).inflate(
                LayoutRes.inc_agree_agreement, null, false);
        //本身布局设置
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(mView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        checkBox = mView.findViewById(IdRes.cb_agree_agreement);
        TextView tvAgreement = mView.findViewById(IdRes.tv_agreement);

        // Tapping anywhere in the row flips the checkbox, not only the box itself.
        mView.findViewById(IdRes.layout_cb_agree_agreement)
                .setOnClickListener(this::onLayoutClick);

        String agreementFlag = getContext().getResources().getString(ResourceIds.str_agreement_flag);
        String agreementText = getContext().getResources().getString(ResourceIds.str_agreement);
        // This is -1 when the flag text does not occur in the agreement text.
        int flagIndex = agreementText.indexOf(agreementFlag);
        SpannableString spanableInfo = new SpannableString(agreementText);
        // Only a flag found after the first character gets a link. Otherwise no span is built and
        // the TextView keeps the text from its layout.
        if (flagIndex > 0) {
            spanableInfo.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    // The lock is the span object itself. The 800 ms check makes a tap that
                    // follows a navigating tap too closely return early: taps at 1000 and 1500 ms
                    // differ by 500, so the second is ignored.
                    synchronized (this) {
                        long clickTime = DateUtils.currentTimeMillis();
                        // 800ms 内的重复点击不处理
                        if (clickTime - lastClickTime < 800) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ITEM_1", ApiUrls.getBaseUrl() + "yszc.html");
                        Postcard postcard = RouterHelper.getInstance().build("/activity/WebViewActivity");
                        postcard.with(bundle);
                        // NEW_TASK lets the start run from a non-activity context; CLEAR_TOP
                        // closes any activities above an existing instance of the web view
                        // activity in the task.
                        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        postcard.navigation();
                        lastClickTime = clickTime;
                    }
                }
            }, flagIndex, flagIndex + agreementFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
                    ColorRes.g_plant_color_theme)), flagIndex, flagIndex + agreementFlag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(spanableInfo);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the coloured block normally drawn over a pressed link.
            tvAgreement.setHighlightColor(0);
        }
    }

    private void onLayoutClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBox(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Base for links whose colour comes from a separate ForegroundColorSpan. updateDrawState does
     * not call super, so neither the default link colour nor the underline is applied.
     */
    public abstract static class NoUnderlineClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
