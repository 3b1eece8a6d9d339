package com.veldafen.ui;

import android.content.Context;

/** A collection's category label: the label background of SolidColorDrawable. */
public class CategoryBackgroundDrawable extends SolidColorDrawable {

    /**
     * Adds nothing to SolidColorDrawable; the type only names the use.
     */
    public CategoryBackgroundDrawable(Context context, int color) {
        super(context, color);
    }
}
