/*
 * A LinearLayout that inflates the shared header/footer layout into itself in every constructor,
 * so it works as a ready-made refresh indicator whether it is created from XML or from code.
 */
package com.taltatec.fpm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taltatec.fpm.core.R;

public class MyPtrRefresher extends LinearLayout {

    public MyPtrRefresher(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.header_footer_layout, this);
    }

    public MyPtrRefresher(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.header_footer_layout, this);
    }

    public MyPtrRefresher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.header_footer_layout, this);
    }
}
