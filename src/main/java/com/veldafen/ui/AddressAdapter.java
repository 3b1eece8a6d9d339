package com.veldafen.ui;

/** The list of a user's addresses (AddrsBean): one row each with the unit name and the address. */
public class AddressAdapter extends android.widget.BaseAdapter {

    private final android.content.Context context;
    private final java.util.List<com.veldafen.bean.AddrsBean> addresses;
    private InfoCollectMasterView.AddressSelectListener selectListener;
    private boolean editable;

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

    /** A row: the unit name and address; when editable, the change and delete buttons that tell the listener. */
    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) {
        android.widget.LinearLayout row = a1 instanceof android.widget.LinearLayout ? (android.widget.LinearLayout) a1 : new android.widget.LinearLayout(context);
        if (row.getChildCount() == 0) {
            row.addView(new android.widget.TextView(context), new android.widget.LinearLayout.LayoutParams(0, -2, 1));
            row.addView(rowButton(com.veldafen.guardcloud.R.id.edit_btn, com.veldafen.guardcloud.R.string.change));
            row.addView(rowButton(com.veldafen.guardcloud.R.id.del_btn, com.veldafen.guardcloud.R.string.delete));
        }
        com.veldafen.bean.AddrsBean bean = addresses.get(a0);
        bean.setPos(a0);
        ((android.widget.TextView) row.getChildAt(0)).setText(bean.getWorkUnitName() == null ? bean.getAddress() : bean.getWorkUnitName() + " " + bean.getAddress());
        for (int i = 1; i < 3; i++) {
            row.getChildAt(i).setTag(bean);
            row.getChildAt(i).setVisibility(editable ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        return row;
    }

    private android.widget.Button rowButton(int id, int text) {
        android.widget.Button button = new android.widget.Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (selectListener != null) {
                    selectListener.onAddressSelected(v.getId(), (com.veldafen.bean.AddrsBean) v.getTag());
                }
            }
        });
        return button;
    }

    public void initDisplay() { }

    public void prepare() { }

    public void refreshState() { }

    public void setAddressSelectListener(java.lang.Object a0) { selectListener = (InfoCollectMasterView.AddressSelectListener) a0; }

    public void setDetailEnabled(boolean a0) { }

    public void setEditable(boolean a0) {
        editable = a0;
        notifyDataSetChanged();
    }

    public void setReadOnly(boolean a0) { setEditable(!a0); }

    public void setSelectable(boolean a0) { }
}
