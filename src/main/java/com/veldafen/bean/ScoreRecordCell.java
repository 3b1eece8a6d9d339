/*
 * Score record row whose read state and selection flag can change after loading. setIsRead and
 * setIsCheck are its only setters; every other member is a getter over a String.
 */
package com.veldafen.bean;

public class ScoreRecordCell {

    private boolean check;
    private String createdTime;
    private String idStr;
    /**
     * isCheck() and setIsCheck() both read and write this isCheck field; neither touches the
     * separate check field above.
     */
    private boolean isCheck;
    private int isRead;
    private String operator;
    private String originate;
    private String score;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getIdStr() {
        return idStr;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getOperator() {
        return operator;
    }

    public String getOriginate() {
        return originate;
    }

    public String getScore() {
        return score;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
