/*
 * Stand-in for FlycoDialog's DialogMenuItem (com.flyco.dialog:FlycoDialog_Lib, not served by Maven
 * Central): one entry of a list dialog.
 */
package com.flyco.dialog.entity;

public class DialogMenuItem {

    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
