package com.veldafen.utils;

public class TopNewsUtils {

    public static void bindNews(android.content.Context a0, com.veldafen.bean.TopNewsBean a1, android.widget.ImageView a2, android.widget.TextView a3, android.widget.TextView a4) { }

    public static void openNews(android.content.Context a0, com.veldafen.bean.TopNewsBean a1) { }
}
