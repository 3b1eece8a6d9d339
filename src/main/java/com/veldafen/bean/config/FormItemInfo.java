package com.veldafen.bean.config;

/** One row of a form config: its key, the title shown, and whether it is picked (select) rather than typed (input). */
public class FormItemInfo {

    private java.lang.String key;
    private java.lang.String title;
    private java.lang.String type;
    private java.lang.String hint;

    public java.lang.String getKey() { return key; }

    public java.lang.String getTitle() { return title; }

    public java.lang.String getType() { return type; }

    public java.lang.String getHint() { return hint; }

    /**
     * Only the exact text "select" counts. A null type or any other value, including a different
     * case, means a typed input.
     */
    public boolean isSelect() { return "select".equals(type); }
}
