package com.veldafen.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.TopNewsBean;
import com.veldafen.guardcloud.TopNewsDetailActivity;

/** A top news item in a list or banner: its title and time, and a tap opening its detail page. */
public class TopNewsUtils {

    /** A news row: its title and the day it was made (it has no cover image of its own). */
    public static void bindNews(Context context, TopNewsBean news, ImageView coverView, TextView titleView, TextView timeView) {
        titleView.setText(news.getTitle());
        timeView.setText(CommonUtils.formatDate(news.getCreatedTime()));
    }

    public static void openNews(Context context, TopNewsBean news) {
        TopNewsDetailActivity.start(context, news);
    }
}
