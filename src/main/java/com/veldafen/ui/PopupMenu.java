package com.veldafen.ui;

/** A drop-down list of text items shown below an anchor; a tap on an item calls the listener with its position and closes the menu. */
public class PopupMenu extends android.widget.PopupWindow {

    private final android.widget.ListView list;
    private com.veldafen.ui.PopupMenu.MenuItemClickListener listener;

    public PopupMenu(android.content.Context a0, java.lang.String[] a1) {
        super(a0);
        list = new android.widget.ListView(a0);
        list.setAdapter(new android.widget.ArrayAdapter<String>(a0, android.R.layout.simple_list_item_1, a1));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(view, position);
                    listener.onMenuItemClick(view, position);
                }
            }
        });
        setContentView(list);
        setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void enableFocus(boolean a0) { setFocusable(a0); }

    public void enableOutsideTouch(boolean a0) { setOutsideTouchable(a0); }

    public void setCanceledOnTouchOutside(boolean a0) { setOutsideTouchable(a0); }

    public void setDismissOnOutside(boolean a0) { setOutsideTouchable(a0); }

    public void setDismissOnTouchOutside(boolean a0) { setOutsideTouchable(a0); }

    public void setFocusEnabled(boolean a0) { setFocusable(a0); }

    public void setBackgroundResource(int a0) { list.setBackgroundResource(a0); }

    public void setListBackground(int a0) { list.setBackgroundResource(a0); }

    public void setBackgroundRes(int a0) { list.setBackgroundResource(a0); }

    public void setBackground(int a0) { list.setBackgroundResource(a0); }

    public void setMenuItemClickListener(com.veldafen.ui.PopupMenu.MenuItemClickListener a0) { listener = a0; }

    public void setOnItemClickListener(com.veldafen.ui.PopupMenu.MenuItemClickListener a0) { listener = a0; }

    public void setOnMenuItemClickListener(com.veldafen.ui.PopupMenu.MenuItemClickListener a0) { listener = a0; }

    public void setTouchOutside(boolean a0) { setOutsideTouchable(a0); }

    public void show(android.widget.LinearLayout a0, int a1, int a2) { showAsDropDown(a0, a1, a2); }

    public void showAt(android.widget.LinearLayout a0, int a1, int a2) { showAsDropDown(a0, a1, a2); }

    public void showBelow(android.widget.LinearLayout a0, int a1, int a2) { showAsDropDown(a0, a1, a2); }

    public void showMenu(android.widget.LinearLayout a0, int a1, int a2) { showAsDropDown(a0, a1, a2); }

    public static interface MenuItemClickListener {

        default void onItemClick(android.view.View a0, int a1) { }

        default void onMenuItemClick(android.view.View a0, int a1) { }
    }
}
