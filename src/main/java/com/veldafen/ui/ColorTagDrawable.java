package com.veldafen.ui;

import android.content.Context;

/** A notice's category tag: the label background of SolidColorDrawable. */
public class ColorTagDrawable extends SolidColorDrawable {

    /**
     * Adds nothing to SolidColorDrawable; the type only names the use.
     */
    public ColorTagDrawable(Context context, int color) {
        super(context, color);
    }
}
