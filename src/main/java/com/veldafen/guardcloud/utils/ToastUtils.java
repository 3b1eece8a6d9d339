/*
 * Passes text to Toaster's show and showLong for short and long toast durations.
 */
package com.veldafen.guardcloud.utils;

import com.hjq.toast.Toaster;

public abstract class ToastUtils {

    public static void show(CharSequence text){
        Toaster.show(text);
    }

    public static void showLong(CharSequence text){
        Toaster.showLong(text);
    }
}
