/*
 * A LinearLayout with the standard view constructors. The constructor taking a FlowChildBean and a
 * read-only flag only calls super(context), and setDeleteClickListener keeps nothing.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veldafen.bean.FlowChildBean;

public class FlowChildView extends LinearLayout {

    public FlowChildView(Context context) {
        super(context);
    }

    public FlowChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowChildView(Context context, FlowChildBean child, boolean readOnly) {
        super(context);
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
    }
}
