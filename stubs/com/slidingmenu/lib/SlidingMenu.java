// Stand-in for SlidingMenu (not served by any registry): only the members the code calls.
package com.slidingmenu.lib;

public class SlidingMenu {

    public static int LEFT;
    public static int SLIDING_CONTENT;
    public static int TOUCHMODE_FULLSCREEN;
    public static int TOUCHMODE_MARGIN;

    public SlidingMenu(android.content.Context a0) { }

    public void attachToActivity(android.content.Context a0, int a1) { }

    public void e() { }

    public android.view.View getMenu() { return null; }

    public void setBehindOffsetRes(int a0) { }

    public void setBehindWidth(int a0) { }

    public void setEnabled(boolean a0) { }

    public void setFadeDegree(float a0) { }

    public void setMenu(android.view.View a0) { }

    public void setMode(int a0) { }

    public void setShadowDrawable(int a0) { }

    public void setShadowWidthRes(int a0) { }

    public void setTouchModeAbove(int a0) { }

    public void setTouchModeBehind(int a0) { }

    public void setVerticalScrollBarEnabled(boolean a0) { }

    public void toggle() { }
}
