package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.guardcloud.R;

/**
 * A list that refreshes when asked to and loads more when the user scrolls to its end: the listener's
 * onRefresh and onLoadMore run once each until the screen calls stopRefresh or stopLoadMore.
 * Its refresh header is the list's first row (so the screens' onItemClick take position - 1) and its
 * load-more footer the last; each shows its hint while its load runs.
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
    private final TextView headerHint;
    private final TextView footerHint;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hints are added here, so the header is always row 0 and the footer the last row.
        // Both stay hidden until a load starts.
        headerHint = addHint(true, R.string.xlistview_header_hint_loading);
        footerHint = addHint(false, R.string.xlistview_footer_hint_loading);
        // Set through super, because a screen's own setOnScrollListener replaces this listener and
        // with it load-more on scroll.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // a gesture (drag or fling) that comes to rest at the end loads more; layout passes report no state
                if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                        && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private TextView addHint(boolean header, int text) {
        LinearLayout holder = new LinearLayout(getContext());
        TextView hint = new TextView(getContext());
        hint.setText(text);
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(GONE);
        holder.addView(hint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            // Header and footer are added as not selectable, so they take no item clicks.
            addHeaderView(holder, null, false);
        } else {
            addFooterView(holder, null, false);
        }
        return hint;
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
        // Does nothing when pull refresh is off, a refresh is running or there is no listener.
        if (!pullRefreshEnabled || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        headerHint.setVisibility(VISIBLE);
        listener.onRefresh();
    }

    public void autoRefresh() {
        startRefresh();
    }

    private void startLoadMore() {
        // Load-more is off until setPullLoadEnable(true), and it also waits while a refresh runs.
        if (!pullLoadEnabled || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        footerHint.setVisibility(VISIBLE);
        listener.onLoadMore();
    }

    public void stopRefresh() {
        // Only clears the flag and hides the hint. A list that is still at its end loads more only
        // after the next scroll comes to rest.
        refreshing = false;
        headerHint.setVisibility(GONE);
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerHint.setVisibility(GONE);
    }

    public void finishLoadMore() {
        stopLoadMore();
    }
}
