package com.veldafen.utils;

/** A top news item in a list or banner: its title and time, and a tap opening its detail page. */
public class TopNewsUtils {

    /** A news row: its title and the day it was made (it has no cover image of its own). */
    public static void bindNews(android.content.Context a0, com.veldafen.bean.TopNewsBean a1, android.widget.ImageView a2, android.widget.TextView a3, android.widget.TextView a4) {
        a3.setText(a1.getTitle());
        a4.setText(CommonUtils.formatDate(a1.getCreatedTime()));
    }

    public static void openNews(android.content.Context a0, com.veldafen.bean.TopNewsBean a1) {
        com.veldafen.guardcloud.TopNewsDetailActivity.start(a0, a1);
    }
}
