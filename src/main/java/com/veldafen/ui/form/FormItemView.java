package com.veldafen.ui.form;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.config.FormItemInfo;
import com.veldafen.ui.FlowChildView;

/**
 * One row of a config-built form: the title and the value. A typed row edits its value; a picked
 * row (or any row in read-only mode) shows it, and a tap tells the listener the row's key. Sub
 * views (a person's children) are listed under the row.
 */
public class FormItemView extends LinearLayout {

    private String key;
    private TextView titleView;
    private EditText valueView;
    private LinearLayout subViews;
    private FormItemClickListener listener;

    public FormItemView(Context a0) { super(a0); }

    public FormItemView(Context a0, AttributeSet a1) { super(a0, a1); }

    public FormItemView(Context a0, FormItemInfo a1, int a2) { this(a0, a1, a2, false); }

    public FormItemView(Context a0, FormItemInfo a1, int a2, boolean a3) {
        super(a0);
        setOrientation(VERTICAL);
        key = a1.getKey();
        setTag(key);
        LinearLayout row = new LinearLayout(a0);
        titleView = new TextView(a0);
        titleView.setText(a1.getTitle());
        valueView = new EditText(a0);
        valueView.setHint(a1.getHint());
        valueView.setTag(key);
        boolean picked = a3 || a1.isSelect();
        valueView.setFocusable(!picked);
        valueView.setCursorVisible(!picked);
        row.addView(titleView);
        row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        subViews = new LinearLayout(a0);
        subViews.setOrientation(VERTICAL);
        addView(subViews);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFormItemClick(key);
                }
            }
        };
        if (picked) {
            valueView.setOnClickListener(click);
        }
        row.setOnClickListener(click);
    }

    public void addSubView(FlowChildView a0) { subViews.addView(a0); }

    public void clearSubViews() { subViews.removeAllViews(); }

    public String getText() { return valueView.getText().toString().trim(); }

    public boolean isItemKey(String a0) { return key != null && key.equals(a0); }

    public boolean matchesKey(String a0) { return isItemKey(a0); }

    public void removeSubView(FlowChildView a0) { subViews.removeView(a0); }

    public void setInputType(int a0) { valueView.setInputType(a0); }

    public void setMaxLength(int a0) { valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(a0)}); }

    public void setOnFormItemClickListener(FormItemClickListener a0) { listener = a0; }

    public void setText(String a0) { valueView.setText(a0); }

    public void setTextWatcher(TextWatcher a0) { valueView.addTextChangedListener(a0); }

    /** Shows the value; in read-only mode the row takes no typing. */
    public void setValue(String a0, boolean a1) {
        valueView.setText(a0);
        if (a1) {
            valueView.setFocusable(false);
        }
    }
}
