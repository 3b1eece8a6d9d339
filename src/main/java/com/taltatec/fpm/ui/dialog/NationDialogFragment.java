package com.taltatec.fpm.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taltatec.fpm.core.R;

/**
 * Picks a nation for a statistics query: "all" first, then the nations, in the order of R.array.nation.
 */
public class NationDialogFragment extends DialogFragment {

    private DialogInterface.OnClickListener mOnClickListener;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener gets the clicked index in R.array.nation. It is read when the dialog is
        // built, so set it before showing the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.nation)
                .setItems(R.array.nation, mOnClickListener)
                .create();
    }
}
