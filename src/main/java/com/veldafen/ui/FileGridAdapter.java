package com.veldafen.ui;

public class FileGridAdapter extends android.widget.BaseAdapter {

    private final android.content.Context context;
    private final java.util.List<?> items;
    private final int layout;

    public FileGridAdapter(android.content.Context context, java.util.List<?> items, int layout) {
        this.context = context;
        this.items = items == null ? new java.util.ArrayList<Object>() : items;
        this.layout = layout;
    }

    public int getCount() { return items.size(); }

    public java.lang.Object getItem(int a0) { return items.get(a0); }

    public long getItemId(int a0) { return a0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }
}
