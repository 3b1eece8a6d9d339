/*
 * Stand-in for XPopup's BottomListPopupView (com.lxj.xpopup, not served by Maven Central): a list
 * dialog with the title and rows; a tapped row goes to the listener and closes it.
 */
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView {
    private final AlertDialog dialog;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(data, (d, which) -> {
                    if (selectListener != null) {
                        selectListener.onSelect(which, data[which]);
                    }
                })
                .create();
    }

    public BottomListPopupView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
