package com.veldafen.ui.FilterPlugin;

import android.content.Context;

/** The behavior of its cell: pick one of the cell's items from a list. */
public class CheckRegisterFilterBehavior extends FilterBehavior {

    /**
     * Adds nothing to FilterBehavior; a tap shows the cell's data as a list.
     */
    public CheckRegisterFilterBehavior(Context context, FilterCell cell, Object listener) {
        super(context, cell, listener);
    }
}
