package com.veldafen.ui;

public class FlowChildView extends android.widget.LinearLayout {

    public FlowChildView(android.content.Context a0) { super(a0); }

    public FlowChildView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public FlowChildView(android.content.Context a0, com.veldafen.bean.FlowChildBean a1, boolean a2) { super(a0); }

    public void setDeleteClickListener(android.view.View.OnClickListener a0) { }
}
