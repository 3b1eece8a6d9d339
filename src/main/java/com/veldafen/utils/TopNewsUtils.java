package com.veldafen.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.TopNewsBean;
import com.veldafen.guardcloud.TopNewsDetailActivity;

/** A top news item in a list or banner: its title and time, and a tap opening its detail page. */
public class TopNewsUtils {

    /** A news row: its title and the day it was made (it has no cover image of its own). */
    public static void bindNews(Context context, TopNewsBean topNewsBean, ImageView imageView, TextView textView, TextView a4) {
        textView.setText(topNewsBean.getTitle());
        a4.setText(CommonUtils.formatDate(topNewsBean.getCreatedTime()));
    }

    public static void openNews(Context context, TopNewsBean topNewsBean) {
        TopNewsDetailActivity.start(context, topNewsBean);
    }
}
