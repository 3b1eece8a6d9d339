/*
 * Stand-in for the custom keyboard library (com.dilusense.customkeyboard, not served): a keyboard
 * for one kind of input. The stand-in draws no keyboard of its own; the field keeps the input type
 * and key filter the code gives it and the system keyboard.
 */
package com.dilusense.customkeyboard;

import android.app.Dialog;

public abstract class BaseKeyboard {
    protected final Dialog owner;
    protected final boolean showOnFocus;

    protected BaseKeyboard(Dialog owner, boolean showOnFocus) {
        this.owner = owner;
        this.showOnFocus = showOnFocus;
    }
}
