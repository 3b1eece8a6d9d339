package com.veldafen.ui;

public class ThumbAdapter extends android.widget.BaseAdapter {

    public ThumbAdapter(android.content.Context a0, java.util.LinkedList a1) { }

    public int getCount() { return 0; }

    public java.lang.Object getItem(int a0) { return null; }

    public long getItemId(int a0) { return 0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }

    /** The screens' answers to the thumbnails: the add tile, a tap and a view. */
    public static interface ThumbActionListener {

        default void onThumbAdd() { }

        default void onThumbClick(java.lang.String path) { }

        default void onThumbView(java.lang.String path) { }
        default void onAddAttach() { }

        default void onThumbDelete(String path) { }

    }
}
