/*
 * Callback the dialogs run on a button press, or on a cancel.
 */
package com.veldafen.widget.dialog;

public interface DialogButtonListener {

    void onBtnClick();
}
