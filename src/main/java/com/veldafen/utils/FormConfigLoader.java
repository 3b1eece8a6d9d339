package com.veldafen.utils;

public class FormConfigLoader {

    public static java.util.List<com.veldafen.bean.config.FormItemInfo> load(android.content.Context a0, java.lang.String a1) { return null; }

    public static java.util.List<com.veldafen.bean.config.FormItemInfo> loadFormItems(android.content.Context a0, java.lang.String a1) { return null; }
}
