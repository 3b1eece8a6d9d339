/*
 * A plain AppCompatTextView whose getMText and setMText delegate straight to getText and setText,
 * so either pair of names reads and writes the same text.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 多行文本展示控件：详情页的长文本（地址、描述）经 mText 设置后显示
 */
public class MTextView extends AppCompatTextView {

    public MTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from an XML layout.
     */
    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getMText() {
        return getText();
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
