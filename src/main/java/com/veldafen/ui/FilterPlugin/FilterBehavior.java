package com.veldafen.ui.FilterPlugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.List;

/**
 * What a filter cell does when it is tapped: offers its data as a list to pick from, and hands the
 * picked item to the cell ({@link FilterCell#onResultsChanged}).
 */
public class FilterBehavior {

    protected final Context context;
    protected final FilterCell cell;
    protected final Object listener;

    public FilterBehavior(Context context, FilterCell cell, Object listener) {
        this.context = context;
        this.cell = cell;
        this.listener = listener;
    }

    public void onActivated() {
        // The list is read from the cell's data field at tap time, not when the behavior is built.
        applyBehaviorData(cell.data);
    }

    public void applyBehaviorData(final List data) {
        // Null or empty data shows no dialog and picks nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(data.get(i));
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the captured list, so that list must keep its order while the
                // dialog is open.
                pick(data.get(which));
            }
        }).show();
    }

    /** Hands one item to the cell, as an array of the item's own type. */
    @SuppressWarnings("unchecked")
    protected void pick(Object item) {
        // The array has the item's runtime class, so a String pick arrives as a String[1] and the
        // cell can cast to its own array type.
        Object[] results = (Object[]) Array.newInstance(item.getClass(), 1);
        results[0] = item;
        cell.onResultsChanged(results);
    }

    static String nameOf(Object item) {
        // Public getters are tried in this order, and the first that exists and returns non-null
        // wins. Any exception moves on to the next getter, and toString is the last resort.
        for (String getter : new String[]{"getName", "getValue", "getTitle"}) {
            try {
                Method method = item.getClass().getMethod(getter);
                Object name = method.invoke(item);
                if (name != null) {
                    return String.valueOf(name);
                }
            } catch (Exception ignored) {
            }
        }
        return String.valueOf(item);
    }
}
