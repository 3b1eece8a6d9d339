/*
 * Shows a titled list dialog of three choices and passes each tap to the listener set beforehand.
 * The index is 0 for all, 1 for man and 2 for woman, so "all" comes first here, unlike in
 * OwnerDialogFragment.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taltatec.fpm.core.R;

/**
 * Picks a sex for a statistics query, in the order all, man, woman.
 */
public class SexDialogFragment extends DialogFragment {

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
        String[] items = {getString(R.string.fpm_all), getString(R.string.sex_man), getString(R.string.sex_woman)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sex)
                .setItems(items, mOnClickListener)
                .create();
    }
}
