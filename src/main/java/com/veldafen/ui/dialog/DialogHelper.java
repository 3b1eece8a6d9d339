package com.veldafen.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import com.veldafen.bean.ConstantBean;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.util.Calendar;
import java.util.List;

public class DialogHelper {

    /** The constants' texts as a list; a tap tells the listener which one. */
    public static void showConstantListDialog(Context context, List<ConstantBean> list, OperItemClickListener listener) {
        // One text per constant in the list's order, so the position the listener gets indexes the
        // same list.
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = list.get(i).getCfgText();
        }
        showOperationDialog(context, texts, listener);
    }

    /** A date picker opened at today. */
    public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        // Calendar.MONTH counts from 0, as DatePickerDialog does, so it goes in unchanged.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showListDialog(Context context, String[] items, OperItemClickListener listener) {
        showOperationDialog(context, items, listener);
    }

    /** The operations as a list; a tap closes it and tells the listener which one. */
    public static void showOperationDialog(Context context, String[] items, OperItemClickListener listener) {
        final ListDialog dialog = new ListDialog(context, items, null);
        dialog.setOnOperItemClickListener((parent, view, position, id) -> {
            // The list closes before the listener runs, so it is gone whether or not the listener
            // returns normally.
            dialog.dismiss();
            listener.onOperItemClick(parent, view, position, id);
        });
        dialog.show();
    }
}
