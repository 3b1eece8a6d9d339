/*
 * EditText whose hint is drawn at its own text size. The size comes from the textHintSize
 * attribute (default 14) and is applied in dp by wrapping the whole hint in an AbsoluteSizeSpan.
 * The hint set in XML is resized once at construction; hints changed later must go through
 * setHintText to get the size.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.res.StyleableRes;

/* EditText 提示字号定制 */
public class HintEditText extends AppCompatEditText {

    /* 文字提示字号 */
    public int hintTextSize;

    public HintEditText(@NonNull Context context) {
        super(context);
        applyHintSize();
    }

    public HintEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ct = context.obtainStyledAttributes(attrs, StyleableRes.HintEditText);
            hintTextSize = ct.getInt(StyleableRes.HintEditText_textHintSize, 14);
            ct.recycle();
        }
        applyHintSize();
    }

    public final void applyHintSize() {
        if (!TextUtils.isEmpty(getHint())) {
            SpannableString ss = new SpannableString(getHint());
            ss.setSpan(new AbsoluteSizeSpan(hintTextSize, true),
                    0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Wrapped in an immutable SpannedString; the span covers the full hint, so every
            // character uses hintTextSize dp.
            setHint(new SpannedString(ss));
        }
    }

    public void setHintText(CharSequence hint) {
        setHint(hint);
        SpannableString ss = new SpannableString(getHint());
        ss.setSpan(new AbsoluteSizeSpan(hintTextSize, true),
                0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }

}
