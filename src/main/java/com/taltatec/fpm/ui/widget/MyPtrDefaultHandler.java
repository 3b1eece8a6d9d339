/*
 * Decides for a pull-to-refresh frame when a refresh or a load-more may begin. A refresh is
 * allowed only when the content cannot scroll any further toward its top. A load-more is allowed
 * only when the content is an AbsListView whose last item is visible. The class is abstract, so
 * subclasses still supply the refresh and load callbacks.
 */
package com.taltatec.fpm.ui.widget;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

public abstract class MyPtrDefaultHandler extends PtrDefaultHandler implements PtrHandler2 {

    /**
     * On API level 14 and above this asks canScrollVertically(-1), meaning whether the content can
     * still scroll toward its top. Below 14, an AbsListView returns true when it has children and
     * either its last visible position is below childCount - 1 or its last child's bottom passes
     * the bottom padding. A ScrollView returns true when scrollY is less than its content height
     * minus its own height, and any other view returns false.
     */
    public static boolean canChildScrollDown(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1 || absListView
                        .getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else if (view instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) view;
                if (scrollView.getChildCount() == 0) {
                    return false;
                } else {
                    return scrollView.getScrollY() < scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                }
            }
            return false;
        } else {
            return view.canScrollVertically(-1);
        }
    }

    /**
     * The result is simply the negation of canChildScrollDown on the content.
     */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !canChildScrollDown(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledUp(frame, content, header);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        if (content instanceof AbsListView) {
            AbsListView listView = (AbsListView) content;
            final int count = listView.getCount();
            // With 20 items and last visible position 19 this returns true; an empty list returns
            // false, and non-list content never allows load-more.
            return count > 0 && listView.getLastVisiblePosition() >= count - 1;
        }
        return false;
    }
}
