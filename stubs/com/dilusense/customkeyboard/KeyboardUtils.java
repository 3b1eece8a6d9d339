/*
 * Stand-in for the custom keyboard library's KeyboardUtils (com.dilusense.customkeyboard, not
 * served): ties a keyboard to its field (the field's tag), leaving the system keyboard in use.
 */
package com.dilusense.customkeyboard;

import android.widget.EditText;

public class KeyboardUtils {

    public static void bind(BaseKeyboard keyboard, EditText editText) {
        editText.setTag(keyboard);
    }
}
