package com.veldafen.ui;

public class XListView extends android.widget.ListView {

    public XListView(android.content.Context a0) { super(a0); }

    public XListView(android.content.Context a0, android.util.AttributeSet a1) { super(a0, a1); }

    public void autoRefresh() { }

    public boolean b() { return false; }

    public boolean c() { return false; }

    public void d() { }

    public void e() { }

    public void finishLoadMore() { }

    public void finishRefresh() { }

    public boolean isLoadingMore() { return false; }

    public boolean isRefreshing() { return false; }

    public void onRefreshComplete() { }

    public void setPullLoadEnable(boolean a0) { }

    public void setPullRefreshEnable(boolean a0) { }

    public void setXListViewListener(com.veldafen.ui.XListView.IXListViewListener a0) { }

    public void setXListViewListener(com.veldafen.ui.XListView.XListViewListener a0) { }

    public void setXListViewListener(com.veldafen.ui.XListView.a_2 a0) { }

    public void startRefresh() { }

    public void stopLoadMore() { }

    public void stopRefresh() { }

    public static interface IXListViewListener {

        default void onLoadMore() { }

        default void onRefresh() { }
    }

    public static interface XListViewListener {

        default void onLoadMore() { }

        default void onRefresh() { }
    }

    public static class a_2 {
    }
}
