package com.taltatec.fpm.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast made with the application's context, so it outlives the screen that shows it.
 */
public class ToastCompatBak {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Holds no reference to the calling screen.
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
