package com.veldafen.ui.FilterPlugin;

import android.content.Context;

/** The task status cell's behavior: pick one status from a list; the identifier tells the filter view. */
public class TaskStatusFilterBehavior extends FilterBehavior {

    protected final int identifier;

    public TaskStatusFilterBehavior(Context context, FilterCell cell, Object listener, int identifier) {
        super(context, cell, listener);
        // The identifier is only stored here; picking works as in FilterBehavior.
        this.identifier = identifier;
    }
}
