/*
 * Stand-in for the custom keyboard library's IpKeyboard (com.dilusense.customkeyboard, not served).
 */
package com.dilusense.customkeyboard;

import android.app.Dialog;

public class IpKeyboard extends BaseKeyboard {
    public IpKeyboard(Dialog owner, boolean showOnFocus) {
        super(owner, showOnFocus);
    }
}
