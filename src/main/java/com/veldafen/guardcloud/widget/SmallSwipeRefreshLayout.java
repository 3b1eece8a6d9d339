/*
 * A SwipeRefreshLayout that, when constructed, reads one theme colour attribute through
 * ThemeAttrUtils and uses it for the refresh spinner. stopRefreshing turns the spinner off only if
 * it is currently refreshing.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.ThemeRes;
import com.veldafen.guardcloud.utils.ThemeAttrUtils;

/**
 * 小的刷新控件
 */
public class SmallSwipeRefreshLayout extends SwipeRefreshLayout {

    public SmallSwipeRefreshLayout(@NonNull Context context) {
        super(context);
        applyThemeColor();
    }

    public SmallSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyThemeColor();
    }

    public final void applyThemeColor() {
        int color = ThemeAttrUtils.getThemeAttrInt(getContext(), ThemeRes.app_theme_color);
        // The same colour is passed four times, so the spinner's colour-scheme cycle never changes
        // colour.
        super.setColorSchemeColors(color, color, color, color);
    }

    public void stopRefreshing() {
        if (isRefreshing()) {
            super.setRefreshing(false);
        }
    }
}
