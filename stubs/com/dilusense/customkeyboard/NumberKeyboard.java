/*
 * Stand-in for the custom keyboard library's NumberKeyboard (com.dilusense.customkeyboard, not served).
 */
package com.dilusense.customkeyboard;

import android.app.Dialog;

public class NumberKeyboard extends BaseKeyboard {
    public final boolean signed;
    public final boolean decimal;

    public NumberKeyboard(Dialog owner, boolean signed, boolean decimal, boolean showOnFocus) {
        super(owner, showOnFocus);
        this.signed = signed;
        this.decimal = decimal;
    }
}
