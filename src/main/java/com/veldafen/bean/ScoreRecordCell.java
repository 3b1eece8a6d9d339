package com.veldafen.bean;

public class ScoreRecordCell {

    public java.lang.String getCreatedTime() { return null; }

    public java.lang.String getIdStr() { return null; }

    public java.lang.String getIsRead() { return null; }

    public java.lang.String getOperator() { return null; }

    public java.lang.String getOriginate() { return null; }

    public java.lang.String getScore() { return null; }

    public boolean isCheck() { return false; }

    public void setIsCheck(boolean a0) { }

    public void setIsRead(int a0) { }
}
