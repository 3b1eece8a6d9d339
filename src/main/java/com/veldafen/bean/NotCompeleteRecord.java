/*
 * Read-only operation time string together with an OpDataObj, through which a reason description
 * can be read.
 */
package com.veldafen.bean;

public class NotCompeleteRecord {

    private com.veldafen.bean.OpDataObj opDataObj;
    private java.lang.String opTime;

    public com.veldafen.bean.OpDataObj getOpDataObj() { return opDataObj; }

    public java.lang.String getOpTime() { return opTime; }
}
