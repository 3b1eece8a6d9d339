/*
 * Holds one method, showMessage, whose body is empty.
 */
package com.veldafen.utils;

import android.content.Context;

public class MessageUtils {

    public static void showMessage(Context context, String message) {
    }
}
