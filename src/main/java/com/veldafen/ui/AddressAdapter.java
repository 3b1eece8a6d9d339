/*
 * Backs a list view with a list of addresses owned by the caller. bindResult fills the list from a
 * JSON answer. Each row is built in code: a stretched text, then change and delete buttons. The
 * buttons show only in editable mode, and a click reports the button's id and the row's bean to
 * the select listener.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.veldafen.bean.AddrsBean;
import com.veldafen.guardcloud.R;

import java.util.Arrays;
import java.util.List;

/** The list of a user's addresses (AddrsBean): one row each with the unit name and the address. */
public class AddressAdapter extends BaseAdapter {

    private final Context context;
    private final List<AddrsBean> addresses;
    private InfoCollectMasterView.AddressSelectListener selectListener;
    private boolean editable;

    public AddressAdapter(Context context, List<AddrsBean> addresses, int layoutId) {
        this.context = context;
        // The list is used as given, with no copy, so the clear and addAll in bindResult change
        // the caller's list too.
        this.addresses = addresses;
    }

    /** Shows the addresses of a record-list answer (its data's results) and gives their count. */
    public int bindResult(Context context, XListView xListView, String result, boolean fromCache) {
        // The list is cleared before parsing, so an answer that cannot be read leaves the view
        // empty rather than showing old rows.
        addresses.clear();
        try {
            // Expects an object whose data object holds a results array: {"data":{"results":[three
            // items]}} gives 3 rows. A missing data, a missing or non-array results, or unreadable
            // text throws here, is caught below, and gives 0.
            JsonElement results = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("data").get("results");
            addresses.addAll(Arrays.asList(new Gson().fromJson(results, AddrsBean[].class)));
        } catch (RuntimeException notAList) {
            // no records in the answer
        }
        notifyDataSetChanged();
        return addresses.size();
    }

    public void clearSelection() {
    }

    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public Object getItem(int position) {
        return addresses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /** A row: the unit name and address; when editable, the change and delete buttons that tell the listener. */
    public LinearLayout getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a LinearLayout. Its children are created once,
        // while it is still empty, and after that only refilled.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        if (row.getChildCount() == 0) {
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(rowButton(R.id.edit_btn, R.string.change));
            row.addView(rowButton(R.id.del_btn, R.string.delete));
        }
        AddrsBean bean = addresses.get(position);
        // Each bean is given its current position whenever it is drawn.
        bean.setPos(position);
        ((TextView) row.getChildAt(0)).setText(bean.getWorkUnitName() == null ? bean.getAddress() : bean.getWorkUnitName() + " " + bean.getAddress());
        // Children 1 and 2 are the change and delete buttons. Each gets the bean as its tag so a
        // click knows which address it belongs to, and both are hidden unless the adapter is
        // editable.
        for (int i = 1; i < 3; i++) {
            row.getChildAt(i).setTag(bean);
            row.getChildAt(i).setVisibility(editable ? View.VISIBLE : View.GONE);
        }
        return row;
    }

    private Button rowButton(int id, int text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The listener gets the button's id, edit_btn or del_btn, which tells change
                    // from delete.
                    selectListener.onAddressSelected(v.getId(), (AddrsBean) v.getTag());
                }
            }
        });
        return button;
    }

    public void initDisplay() {
    }

    public void prepare() {
    }

    public void refreshState() {
    }

    public void setAddressSelectListener(Object addressSelectListener) {
        // The argument must be an InfoCollectMasterView.AddressSelectListener, or this cast throws
        // ClassCastException; null clears the listener.
        selectListener = (InfoCollectMasterView.AddressSelectListener) addressSelectListener;
    }

    public void setDetailEnabled(boolean detailEnabled) {
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Redraws the list so the buttons appear or hide at once.
        notifyDataSetChanged();
    }

    public void setReadOnly(boolean readOnly) {
        setEditable(!readOnly);
    }

    public void setSelectable(boolean selectable) {
    }
}
