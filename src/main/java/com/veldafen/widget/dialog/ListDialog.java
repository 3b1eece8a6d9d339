/*
 * Shows a list of strings in a dialog and passes each row tap to one OperItemClickListener. The
 * title text view starts visible but empty; the overridden setTitle writes to it instead of the
 * window title. The four listener setters share one field and replace each other, and the cancel
 * setters return this so they can be chained after construction.
 */
package com.veldafen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** A dialog listing strings; a tap calls the OperItemClickListener with the position. */
public class ListDialog extends Dialog {

    /**
     * The adapter is set only by setItems; until then the list is empty.
     */
    private final ListView listView;
    private final TextView titleView;
    /**
     * Null means taps are ignored; a tap never dismisses the dialog.
     */
    private OperItemClickListener listener;

    {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        listView = new ListView(getContext());
        // The title sits above the list and shows even while its text is empty.
        root.addView(titleView);
        root.addView(listView);
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Position is the index into the array given to setItems, e.g. tapping the
                    // second row passes 1.
                    listener.onOperItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setItems(String[] items) {
        // Each call installs a new adapter, replacing the whole list.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle, so the text appears in this view and not in the window's
        // title bar.
        titleView.setText(title);
    }

    public ListDialog withTitle(String title) {
        setTitle(title);
        // Unlike setTitle, this also shows the title view and returns this.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ListDialog(Context context) {
        super(context);
    }

    public ListDialog(Context context, String[] items, Object parent) {
        super(context);
        // The dialog shows the items given here; a listener still has to be set separately.
        setItems(items);
    }

    public ListDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public void setCancelEnabled(boolean cancelEnabled) {
        setCancelable(cancelEnabled);
    }

    public ListDialog setCancelableOutside(boolean cancelableOutside) {
        // Passing true also makes the dialog cancelable; setCanceledOutside, setOutsideCancel,
        // setOutsideCancelable, setTouchOutsideCancel and setTouchOutsideCancelable do the same.
        setCanceledOnTouchOutside(cancelableOutside);
        return this;
    }

    public ListDialog setCanceledOutside(boolean canceledOutside) {
        setCanceledOnTouchOutside(canceledOutside);
        return this;
    }

    public ListDialog setDarkStyle(boolean darkStyle) {
        return this;
    }

    public ListDialog setDialogCancelable(boolean dialogCancelable) {
        // cancelable, setDialogCancelable and withCancelable are the same call; setCancelEnabled
        // does the same without returning this.
        setCancelable(dialogCancelable);
        return this;
    }

    /**
     * All four listener setters write the same field, so the last one called wins.
     */
    public void setItemClickListener(OperItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OperItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnOperItemClickListener(OperItemClickListener listener) {
        this.listener = listener;
    }

    public void setOperItemClickListener(OperItemClickListener listener) {
        this.listener = listener;
    }

    public ListDialog setOutsideCancel(boolean outsideCancel) {
        setCanceledOnTouchOutside(outsideCancel);
        return this;
    }

    public ListDialog setOutsideCancelable(boolean outsideCancelable) {
        setCanceledOnTouchOutside(outsideCancelable);
        return this;
    }

    public void setShowCancel(boolean showCancel) {
    }

    public ListDialog setTitleVisible(boolean titleVisible) {
        // Hiding the title keeps its text; withTitle shows it again.
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ListDialog setTouchOutsideCancel(boolean touchOutsideCancel) {
        setCanceledOnTouchOutside(touchOutsideCancel);
        return this;
    }

    public ListDialog setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        setCanceledOnTouchOutside(touchOutsideCancelable);
        return this;
    }

    public ListDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
