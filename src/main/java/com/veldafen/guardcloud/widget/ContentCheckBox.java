/*
 * A horizontal row pairing a checkbox with a text label. A tap on the containing layout toggles
 * the box and reports the new state to an optional listener. setCheck changes the state silently
 * without calling the listener, so programmatic updates such as restoring a saved value do not
 * trigger it.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 内容复选框
 */
public class ContentCheckBox extends LinearLayout {
    public CheckBox checkBox;
    public TextView contentView;
    public OnCheckBoxChangeListener changeListener;

    public ContentCheckBox(Context context) {
        super(context);
        initView();
    }

    public ContentCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        //本身布局设置
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sets default full-width, wrap-height params; a parent's addView with its own params
        // replaces them.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(LayoutRes.layout_content_check_box, this, true);

        // Uses the same checkbox and container ids as CheckBoxAgreement, looked up inside this
        // view's own layout.
        checkBox = findViewById(IdRes.cb_agree_agreement);
        contentView = findViewById(IdRes.tv_content);

        findViewById(IdRes.layout_cb_agree_agreement)
                .setOnClickListener(this::onRootClick);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheck(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The listener receives the state after the flip: an unchecked box becomes checked and
     * onChanged(true) is called.
     */
    private void onRootClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
        if(changeListener != null){
            changeListener.onChanged(checkBox.isChecked());
        }
    }

    public interface OnCheckBoxChangeListener {
        /* checked 是否选中 */
        void onChanged(boolean checked);
    }

}
