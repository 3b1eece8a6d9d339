/*
 * Shows an AlertDialog with a title and a list of plain items, and sends item clicks to a
 * DialogInterface.OnClickListener. Callers fill a Builder and call create(), which makes the
 * fragment and attaches the builder. onCreateDialog then copies the title, items, listener and
 * both cancel flags onto the AlertDialog.
 */
package com.taltatec.fpm.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.taltatec.fpm.app.BaseDialogFragment;

/**
 * 单选对话框
 */
public class SingleChoiceDialogFragment extends BaseDialogFragment {
    /**
     * The settings come from Builder.create(). This field is not saved in the arguments, so a
     * fragment that the system recreates finds it null and closes instead of showing an empty
     * dialog.
     */
    private Builder mBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With no builder the dialog is built bare, without a title or items.
        if (mBuilder != null) {
            builder.setTitle(mBuilder.getTitle());
            builder.setItems(mBuilder.getItems(), mBuilder.getListener());
        }
        AlertDialog dialog = builder.create();
        if (mBuilder != null) {
            // Set on the built dialog; both flags default to true in Builder.
            dialog.setCancelable(mBuilder.isCancelable());
            dialog.setCanceledOnTouchOutside(mBuilder.isCanceledOnTouchOutside());
        } else if (savedInstanceState != null) {
            // Restored without its builder: no title, items or callback to offer.
            dismissAllowingStateLoss();
        }
        return dialog;
    }

    /**
     * Private, so create() is the only way a builder reaches the fragment.
     */
    private SingleChoiceDialogFragment setBuilder(Builder builder) {
        mBuilder = builder;
        return this;
    }

    public static class Builder {
        private String title;
        private String[] items;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnClickListener listener;

        /**
         * Only the enclosing fragment reads these private getters, so callers can set the title,
         * items and listener but cannot read them back.
         */
        private String[] getItems() {
            return items;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        private String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        private DialogInterface.OnClickListener getListener() {
            return listener;
        }

        public void setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        public SingleChoiceDialogFragment create() {
            // Each fragment shares this builder, not a copy, so setter calls made before the
            // dialog is created still change what it shows.
            return new SingleChoiceDialogFragment().setBuilder(this);
        }
    }
}
