package com.veldafen.guardcloud.widget;

import listener.StrategyListener;

import android.widget.LinearLayout;

/**
 * 上报区域的绑定数据接口
 */
public interface ReportStrategy {

    /**
     * 切换过来
     */
    void onAttach();

    /**
     * 切换走
     */
    void onDestroy();


    /**
     * 返回当前区域布局名称
     *
     * @return 区域名称
     */
    String getLayoutTitle();


    /**
     * 绑定页面控件与数据
     *
     * @param reportLayout 上报布局
     * @param data         原始数据
     */
    void bindData(LinearLayout reportLayout, Object data);


    /**
     * 设置选项改变监听
     *
     * @param listener listener
     */
    void setListener(StrategyListener listener);
}
