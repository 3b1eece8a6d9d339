/*
 * Applies one fixed pull-to-refresh setup to the PtrFrameLayout it is given: resistance, trigger
 * ratio, two close timings, refresh only on release, and the header kept visible while refreshing.
 */
package com.taltatec.fpm.ui;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新的样式设置
 */
public class SjUiConfig {

    public static void setPtrDefaultConfig(PtrFrameLayout mPtrFrameLayout) {

        // 阻尼系数
        mPtrFrameLayout.setResistance(1.7f);

        // 触发刷新时移动的位置比例
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);

        // 减少此时间可以做出回弹动画更短的效果
        mPtrFrameLayout.setDurationToClose(200);

        // 刷新完成后头部停留的时间
        mPtrFrameLayout.setDurationToCloseHeader(1000);

        // 释放后才触发刷新
        mPtrFrameLayout.setPullToRefresh(false);

        // 刷新时保持头部
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);

    }
}
