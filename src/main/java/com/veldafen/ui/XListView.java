package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that refreshes when asked to and loads more when scrolled to its end: the listener's
 * onRefresh and onLoadMore run once each until the screen calls stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

    /** Hears the refresh and load-more requests. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under the name some screens use. */
    public interface XListViewListener extends IXListViewListener {
    }

    private IXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    startLoadMore();
                }
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Refreshes as a pull down would. */
    public void startRefresh() {
        if (!pullRefreshEnabled || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh();
    }

    public void autoRefresh() {
        startRefresh();
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore();
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void finishLoadMore() {
        stopLoadMore();
    }
}
