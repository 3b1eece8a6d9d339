package com.veldafen.ui;

public class ThumbAdapter extends android.widget.BaseAdapter {

    public ThumbAdapter(android.content.Context a0, java.util.LinkedList a1) { }

    public int getCount() { return 0; }

    public java.lang.Object getItem(int a0) { return null; }

    public long getItemId(int a0) { return 0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }

    public static interface ThumbActionListener {
        default void onAddAttach() { }

        default void onThumbAdd() { }

        default void onThumbClick(String path) { }

        default void onThumbDelete(String path) { }

        default void onThumbView(String path) { }
    }
}
