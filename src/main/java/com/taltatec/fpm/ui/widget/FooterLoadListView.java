/*
 * A ListView that adds a footer and starts a load when the user stops scrolling with the last row
 * in view. onScroll records where the visible window ends and how many items there are.
 * onScrollStateChanged stores the scroll state and calls refresh only while isLoading is false;
 * refresh then shows the footer's tip and a spinning image and calls the listener. The caller must
 * call refreshComplete after each load to hide the footer and clear the flag, or no later load is
 * triggered.
 */
package com.taltatec.fpm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltatec.fpm.core.R;

public class FooterLoadListView extends ListView implements
        AbsListView.OnScrollListener {

    private View footer;
    private int lastVisibleItem;
    private int totalItems;
    private int mScrollState;
    /**
     * Guard shared by refresh, onScrollStateChanged and refreshComplete; it stays true from the
     * start of a load until refreshComplete.
     */
    private Boolean isLoading = false;
    private ILoadListener mListener;

    public FooterLoadListView(Context context) {
        super(context);
        initView(context);
    }


    public FooterLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FooterLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        footer = LayoutInflater.from(context).inflate(
                R.layout.header_footer_layout, null);
        footer.findViewById(R.id.id_header_tv_tip).setVisibility(View.GONE);
        footer.findViewById(R.id.id_header_iv_img).setVisibility(View.GONE);
        // The footer is not selectable but is counted in totalItemCount, so the end check in
        // refresh holds only once the footer itself is on screen.
        addFooterView(footer, null, false);
        this.setOnScrollListener(this);
    }


    /**
     * Rechecks the end-of-list and idle condition, so a direct call from elsewhere does nothing
     * mid-list; unlike onScrollStateChanged it does not consult isLoading.
     */
    public void refresh() {
        if (lastVisibleItem == totalItems && mScrollState == SCROLL_STATE_IDLE) {
            footer.findViewById(R.id.id_header_tv_tip).setVisibility(View.VISIBLE);
            ImageView img = (ImageView) footer.findViewById(R.id.id_header_iv_img);
            img.setVisibility(View.VISIBLE);
            //创建一个旋转动画
            RotateAnimation rotate = new RotateAnimation(0, 360, img.getPivotX(), img.getPivotY());
            rotate.setFillAfter(false);
            // With no repeat count set, the image turns once over 1000 ms.
            rotate.setDuration(1000);
            rotate.setRepeatMode(Animation.RESTART);
            img.startAnimation(rotate);

            // Set before onLoad, so a listener that calls refreshComplete synchronously clears it.
            isLoading = true;
            if (mListener != null) {
                // An exception from onLoad is printed and swallowed; isLoading stays true, so the
                // footer stays visible until refreshComplete is called.
                try {
                    mListener.onLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (lastVisibleItem == totalItems && mScrollState == SCROLL_STATE_IDLE) {
            if (!isLoading()) {
                refresh();
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first 5 and visible 6 give 11; with 11 items including the footer, the list
        // is at its end.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        totalItems = totalItemCount;
    }


    public void setOnLoadListener(ILoadListener listener) {
        mListener = listener;
    }


    public interface ILoadListener {
        void onLoad();
    }


    /**
     * Clears the guard and hides the footer content; without this call no further load starts.
     */
    public void refreshComplete() {
        isLoading = false;
        footer.findViewById(R.id.id_header_tv_tip).setVisibility(View.GONE);
        footer.findViewById(R.id.id_header_iv_img).setVisibility(View.GONE);
    }

}
