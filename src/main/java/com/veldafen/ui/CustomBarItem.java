/*
 * Adds no behavior to LinearLayout and only supplies the constructors used from code and xml.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomBarItem extends LinearLayout {

    public CustomBarItem(Context context) {
        super(context);
    }

    public CustomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
