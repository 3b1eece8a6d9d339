package com.veldafen.ui.dialog;

public class DialogHelper {

    public static void showConstantListDialog(android.content.Context a0, java.util.List a1, com.veldafen.widget.dialog.OperItemClickListener a2) { }

    public static void showDatePickerDialog(android.content.Context a0, android.app.DatePickerDialog.OnDateSetListener a1) { }

    public static void showListDialog(android.content.Context a0, java.lang.String[] a1, com.veldafen.widget.dialog.OperItemClickListener a2) { }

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
