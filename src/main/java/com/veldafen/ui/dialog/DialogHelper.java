package com.veldafen.ui.dialog;

public class DialogHelper {

    /** The constants' texts as a list; a tap tells the listener which one. */
    public static void showConstantListDialog(android.content.Context a0, java.util.List<com.veldafen.bean.ConstantBean> a1, com.veldafen.widget.dialog.OperItemClickListener a2) {
        String[] texts = new String[a1.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = a1.get(i).getCfgText();
        }
        showOperationDialog(a0, texts, a2);
    }

    /** A date picker opened at today. */
    public static void showDatePickerDialog(android.content.Context a0, android.app.DatePickerDialog.OnDateSetListener a1) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        new android.app.DatePickerDialog(a0, a1, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH),
                today.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    public static void showListDialog(android.content.Context a0, java.lang.String[] a1, com.veldafen.widget.dialog.OperItemClickListener a2) {
        showOperationDialog(a0, a1, a2);
    }

    /** The operations as a list; a tap closes it and tells the listener which one. */
    public static void showOperationDialog(android.content.Context a0, java.lang.String[] a1, com.veldafen.widget.dialog.OperItemClickListener a2) {
        final com.veldafen.widget.dialog.ListDialog dialog = new com.veldafen.widget.dialog.ListDialog(a0, a1, null);
        dialog.setOnOperItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            a2.onOperItemClick(parent, view, position, id);
        });
        dialog.show();
    }
}
