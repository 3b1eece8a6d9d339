/*
 * Shows a titled list dialog of three choices and passes each tap to the listener set beforehand.
 * The listener gets the tapped index: 0 for guest, 1 for owner, 2 for all.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taltatec.fpm.core.R;

/**
 * Picks whether a statistics query counts guests or owners, in the order guest, owner, all.
 */
public class OwnerDialogFragment extends DialogFragment {

    private DialogInterface.OnClickListener mOnClickListener;

    /**
     * Must be set before the dialog is created, since onCreateDialog reads it there. With a null
     * listener a tap only closes the dialog.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.fpm_guest), getString(R.string.fpm_owner), getString(R.string.fpm_all)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fpm_is_owner)
                .setItems(items, mOnClickListener)
                .create();
    }
}
