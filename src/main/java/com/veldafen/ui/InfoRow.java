package com.veldafen.ui;

public class InfoRow extends android.widget.LinearLayout {

    public InfoRow(android.content.Context a0) { super(a0); }

    public InfoRow(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public void getView() { }

    public void setOnActionClickListener(android.view.View.OnClickListener a0) { }
}
