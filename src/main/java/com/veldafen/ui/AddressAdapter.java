package com.veldafen.ui;

public class AddressAdapter extends android.widget.BaseAdapter {

    private final android.content.Context context;
    private final java.util.List<?> items;
    private final int layout;

    public AddressAdapter(android.content.Context context, java.util.List<?> items, int layout) {
        this.context = context;
        this.items = items == null ? new java.util.ArrayList<Object>() : items;
        this.layout = layout;
    }

    public int bindResult(android.content.Context a0, com.veldafen.ui.XListView a1, java.lang.String a2, boolean a3) { return 0; }

    public void clearSelection() { }

    public int getCount() { return items.size(); }

    public java.lang.Object getItem(int a0) { return items.get(a0); }

    public long getItemId(int a0) { return a0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }

    public void initDisplay() { }

    public void prepare() { }

    public void refreshState() { }

    public void setAddressSelectListener(java.lang.Object a0) { }

    public void setDetailEnabled(boolean a0) { }

    public void setEditable(boolean a0) { }

    public void setReadOnly(boolean a0) { }

    public void setSelectable(boolean a0) { }
}
