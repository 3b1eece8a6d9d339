package com.veldafen.widget.dialog;

/** A dialog listing strings; a tap calls the OperItemClickListener with the position. */
public class ListDialog extends android.app.Dialog {

    private final android.widget.ListView listView;
    private final android.widget.TextView titleView;
    private OperItemClickListener listener;

    {
        android.widget.LinearLayout root = new android.widget.LinearLayout(getContext());
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        titleView = new android.widget.TextView(getContext());
        listView = new android.widget.ListView(getContext());
        root.addView(titleView);
        root.addView(listView);
        setContentView(root);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                if (listener != null) {
                    listener.onOperItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setItems(String[] items) {
        listView.setAdapter(new android.widget.ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public ListDialog withTitle(String title) {
        setTitle(title);
        titleView.setVisibility(android.view.View.VISIBLE);
        return this;
    }

    public ListDialog(android.content.Context a0) { super(a0); }

    public ListDialog(android.content.Context a0, java.lang.String[] a1, java.lang.Object a2) {
        super(a0);
        setItems(a1);
    }

    public com.veldafen.widget.dialog.ListDialog cancelable(boolean a0) {
        setCancelable(a0);
        return this;
    }

    public void setCancelEnabled(boolean a0) { setCancelable(a0); }

    public ListDialog setCancelableOutside(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public ListDialog setCanceledOutside(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public ListDialog setDarkStyle(boolean a0) { return this; }

    public ListDialog setDialogCancelable(boolean a0) { setCancelable(a0); return this; }

    public void setItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { listener = a0; }

    public void setOnItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { listener = a0; }

    public void setOnOperItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { listener = a0; }

    public void setOperItemClickListener(com.veldafen.widget.dialog.OperItemClickListener a0) { listener = a0; }

    public ListDialog setOutsideCancel(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public ListDialog setOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public void setShowCancel(boolean a0) { }

    public ListDialog setTitleVisible(boolean a0) { titleView.setVisibility(a0 ? android.view.View.VISIBLE : android.view.View.GONE); return this; }

    public ListDialog setTouchOutsideCancel(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public ListDialog setTouchOutsideCancelable(boolean a0) { setCanceledOnTouchOutside(a0); return this; }

    public com.veldafen.widget.dialog.ListDialog withCancelable(boolean a0) {
        setCancelable(a0);
        return this;
    }
}
