package com.veldafen.ui;

/** The list of a user's addresses (AddrsBean): one row each with the unit name and the address. */
public class AddressAdapter extends android.widget.BaseAdapter {

    private final android.content.Context context;
    private final java.util.List<com.veldafen.bean.AddrsBean> addresses;

    public AddressAdapter(android.content.Context context, java.util.List<com.veldafen.bean.AddrsBean> addresses, int layoutId) {
        this.context = context;
        this.addresses = addresses;
    }

    /** Shows the addresses of a record-list answer (its data's results) and gives their count. */
    public int bindResult(android.content.Context a0, com.veldafen.ui.XListView a1, java.lang.String a2, boolean a3) {
        addresses.clear();
        try {
            com.google.gson.JsonElement results = com.google.gson.JsonParser.parseString(a2).getAsJsonObject().getAsJsonObject("data").get("results");
            addresses.addAll(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(results, com.veldafen.bean.AddrsBean[].class)));
        } catch (RuntimeException notAList) {
            // no records in the answer
        }
        notifyDataSetChanged();
        return addresses.size();
    }

    public void clearSelection() { }

    public int getCount() { return addresses == null ? 0 : addresses.size(); }

    public java.lang.Object getItem(int a0) { return addresses.get(a0); }

    public long getItemId(int a0) { return a0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) {
        android.widget.LinearLayout row = a1 instanceof android.widget.LinearLayout ? (android.widget.LinearLayout) a1 : new android.widget.LinearLayout(context);
        android.widget.TextView text;
        if (row.getChildCount() == 0) {
            text = new android.widget.TextView(context);
            row.addView(text);
        } else {
            text = (android.widget.TextView) row.getChildAt(0);
        }
        com.veldafen.bean.AddrsBean bean = addresses.get(a0);
        text.setText(bean.getWorkUnitName() == null ? bean.getAddress() : bean.getWorkUnitName() + " " + bean.getAddress());
        return row;
    }

    public void initDisplay() { }

    public void prepare() { }

    public void refreshState() { }

    public void setAddressSelectListener(java.lang.Object a0) { }

    public void setDetailEnabled(boolean a0) { }

    public void setEditable(boolean a0) { }

    public void setReadOnly(boolean a0) { }

    public void setSelectable(boolean a0) { }
}
