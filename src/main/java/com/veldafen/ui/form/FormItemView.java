/*
 * Builds one form row from a FormItemInfo: a title and an EditText value side by side, with a
 * vertical holder for sub views below them. If the row is read-only or a select item, the value
 * takes no focus, and both the value and the row report a tap as onFormItemClick with the row's
 * key. Otherwise the value is typed into, and only the row's own area reports taps. The key is the
 * tag of the whole view and of the value field, and isItemKey matches a row by it.
 */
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

    /**
     * This constructor and the next build no row. The value and sub-view methods need a row made
     * by a FormItemInfo constructor, or they throw NullPointerException.
     */
    public FormItemView(Context context) {
        super(context);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemView(Context context, FormItemInfo item, int index) {
        this(context, item, index, false);
    }

    public FormItemView(Context context, FormItemInfo item, int index, boolean readOnly) {
        super(context);
        setOrientation(VERTICAL);
        key = item.getKey();
        setTag(key);
        LinearLayout row = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setText(item.getTitle());
        valueView = new EditText(context);
        valueView.setHint(item.getHint());
        valueView.setTag(key);
        boolean picked = readOnly || item.isSelect();
        // Without focus the field opens no keyboard, so a picked value can only be set in code.
        valueView.setFocusable(!picked);
        valueView.setCursorVisible(!picked);
        row.addView(titleView);
        row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        subViews = new LinearLayout(context);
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
        // A non-focusable EditText still takes its own clicks, so it needs the listener too;
        // otherwise taps on the value would not reach the row's listener.
        if (picked) {
            valueView.setOnClickListener(click);
        }
        row.setOnClickListener(click);
    }

    public void addSubView(FlowChildView childView) {
        subViews.addView(childView);
    }

    public void clearSubViews() {
        subViews.removeAllViews();
    }

    public String getText() {
        return valueView.getText().toString().trim();
    }

    public boolean isItemKey(String itemKey) {
        // A null key matches nothing, not even a null itemKey.
        return key != null && key.equals(itemKey);
    }

    public boolean matchesKey(String itemKey) {
        return isItemKey(itemKey);
    }

    public void removeSubView(FlowChildView childView) {
        subViews.removeView(childView);
    }

    public void setInputType(int inputType) {
        valueView.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        // This replaces every filter already set on the field.
        valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnFormItemClickListener(FormItemClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        valueView.setText(text);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Watchers add up: each call attaches one more and none are removed.
        valueView.addTextChangedListener(textWatcher);
    }

    /** Shows the value; in read-only mode the row takes no typing. */
    public void setValue(String text, boolean readOnly) {
        valueView.setText(text);
        // A false flag leaves focus as it was; it does not make a read-only row typable.
        if (readOnly) {
            valueView.setFocusable(false);
        }
    }
}
