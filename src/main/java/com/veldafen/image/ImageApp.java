/*
 * Declares a single static entry point, with(Context), on the ImageApp class.
 */
package com.veldafen.image;

import android.content.Context;

public class ImageApp {

    public static ImageApp with(Context context) {
        return null;
    }
}
