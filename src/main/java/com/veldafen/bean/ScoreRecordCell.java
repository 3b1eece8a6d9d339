package com.veldafen.bean;

public class ScoreRecordCell {

    private boolean check;
    private java.lang.String createdTime;
    private java.lang.String idStr;
    private boolean isCheck;
    private int isRead;
    private java.lang.String operator;
    private java.lang.String originate;
    private java.lang.String score;

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getIdStr() { return idStr; }

    public int getIsRead() { return isRead; }

    public java.lang.String getOperator() { return operator; }

    public java.lang.String getOriginate() { return originate; }

    public java.lang.String getScore() { return score; }

    public boolean isCheck() { return isCheck; }

    public void setIsCheck(boolean a0) { this.isCheck = a0; }

    public void setIsRead(int a0) { this.isRead = a0; }
}
