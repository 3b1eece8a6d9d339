package com.veldafen.ui.form;

public class FormItemView extends android.widget.LinearLayout {

    public FormItemView(android.content.Context a0) { super(a0); }

    public FormItemView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public FormItemView(android.content.Context a0, com.veldafen.bean.config.FormItemInfo a1, int a2) { this(a0, a1, a2, false); }

    public FormItemView(android.content.Context a0, com.veldafen.bean.config.FormItemInfo a1, int a2, boolean a3) { super(a0); }

    public void addSubView(com.veldafen.ui.FlowChildView a0) { }

    public void clearSubViews() { }

    public java.lang.String getText() { return null; }

    public boolean isItemKey(java.lang.String a0) { return false; }

    public boolean matchesKey(java.lang.String a0) { return false; }

    public void removeSubView(com.veldafen.ui.FlowChildView a0) { }

    public void setInputType(int a0) { }

    public void setMaxLength(int a0) { }

    public void setOnFormItemClickListener(com.veldafen.ui.form.FormItemClickListener a0) { }

    public void setText(java.lang.String a0) { }

    public void setTextWatcher(android.text.TextWatcher a0) { }

    public void setValue(java.lang.String a0, boolean a1) { }
}
