/*
 * Stand-in for FlycoDialog's NormalListDialog (com.flyco.dialog:FlycoDialog_Lib, not served by Maven
 * Central): a dialog with a title bar over a list of entries.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

public class NormalListDialog extends Dialog {

    private final ArrayList<DialogMenuItem> mContents;
    private final TextView mTitleView;
    private final ListView mListView;
    private int mItemGravity = android.view.Gravity.CENTER_VERTICAL;
    private OnOperItemClickL mListener;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> baseItems) {
        super(context);
        mContents = baseItems;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(pad, pad, pad, pad);
        root.addView(mTitleView);
        mListView = new ListView(context);
        root.addView(mListView);
        setContentView(root);
        mListView.setAdapter(new ArrayAdapter<DialogMenuItem>(context, android.R.layout.simple_list_item_1, mContents) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Only the entry's name is shown and its resId is never drawn, whereas
                // FlycoDialog's list shows that resource as an icon beside the name when resId is
                // nonzero.
                tv.setText(getItem(position).operName);
                tv.setGravity(mItemGravity);
                return tv;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) mListener.onOperItemClick(parent, view, position, id);
            }
        });
    }

    public NormalListDialog title(String title) {
        mTitleView.setText(title);
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        mTitleView.setBackgroundColor(color);
        return this;
    }

    public NormalListDialog titleTextColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public NormalListDialog itemGravity(int gravity) {
        mItemGravity = gravity;
        return this;
    }

    public NormalListDialog lvBgColor(int color) {
        mListView.setBackgroundColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }
}
