// Stand-in for SlidingMenu (not served by any registry): only the members the code calls.
// The menu is a view laid over the left part of the screen's content, shown and hidden by toggle();
// no sliding, shadow or fade is drawn.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private View menu;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Puts itself between the activity's content frame and the content, which it keeps below the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        while (frame.getChildCount() > 0) {
            View child = frame.getChildAt(0);
            frame.removeViewAt(0);
            addView(child, 0);
        }
        frame.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        view.setVisibility(View.GONE);
        addView(view, new FrameLayout.LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public View getMenu() { return menu; }

    public boolean isMenuShowing() { return menu != null && menu.getVisibility() == View.VISIBLE; }

    public void toggle() {
        if (menu != null) {
            menu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
            menu.bringToFront();
        }
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (menu != null) {
            menu.getLayoutParams().width = width;
            menu.requestLayout();
        }
    }

    /**
     * Ignored here. In SlidingMenu this sets how much of the content stays in view while the menu
     * is open.
     */
    public void setBehindOffsetRes(int resId) { }

    public void setFadeDegree(float degree) { }

    public void setMode(int mode) { }

    public void setShadowDrawable(int resId) { }

    public void setShadowWidthRes(int resId) { }

    public void setTouchModeAbove(int mode) { }

    public void setTouchModeBehind(int mode) { }
}
