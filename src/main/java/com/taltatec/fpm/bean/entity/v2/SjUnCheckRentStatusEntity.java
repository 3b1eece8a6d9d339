/*
 * Holds two int values, chkSign and tempId, each with a getter and setter; both default to 0 until
 * set.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjUnCheckRentStatusEntity {

    private int chkSign;
    private int tempId;

    public int getChkSign() {
        return chkSign;
    }

    public void setChkSign(int chkSign) {
        this.chkSign = chkSign;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }
}
