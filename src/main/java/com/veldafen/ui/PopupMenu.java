package com.veldafen.ui;

public class PopupMenu extends android.widget.PopupWindow {

    public PopupMenu(android.content.Context a0, java.lang.String[] a1) { }

    public void enableFocus(boolean a0) { }

    public void enableOutsideTouch(boolean a0) { }

    public void setBackgroundResource(int a0) { }

    public void setCanceledOnTouchOutside(boolean a0) { }

    public void setDismissOnOutside(boolean a0) { }

    public void setDismissOnTouchOutside(boolean a0) { }

    public void setFocusEnabled(boolean a0) { }

    public void setMenuItemClickListener(com.veldafen.ui.PopupMenu.MenuItemClickListener a0) { }

    public void setOnItemClickListener(com.veldafen.ui.PopupMenu.MenuItemClickListener a0) { }

    public void setOnMenuItemClickListener(com.veldafen.ui.PopupMenu.MenuItemClickListener a0) { }

    public void setTouchOutside(boolean a0) { }

    public void show(android.widget.LinearLayout a0, int a1, int a2) { }

    public void showAt(android.widget.LinearLayout a0, int a1, int a2) { }

    public void showBelow(android.widget.LinearLayout a0, int a1, int a2) { }

    public void showMenu(android.widget.LinearLayout a0, int a1, int a2) { }

    public static interface MenuItemClickListener {

        default void onItemClick(android.view.View a0, int a1) { }

        default void onMenuItemClick(android.view.View a0, int a1) { }
    }
}
