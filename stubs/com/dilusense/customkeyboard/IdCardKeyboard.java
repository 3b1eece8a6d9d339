/*
 * Stand-in for the custom keyboard library's IdCardKeyboard (com.dilusense.customkeyboard, not served).
 */
package com.dilusense.customkeyboard;

import android.app.Dialog;

public class IdCardKeyboard extends BaseKeyboard {
    public IdCardKeyboard(Dialog owner, boolean showOnFocus) {
        super(owner, showOnFocus);
    }
}
