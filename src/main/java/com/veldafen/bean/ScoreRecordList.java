package com.veldafen.bean;

public class ScoreRecordList {

    public java.util.List<com.veldafen.bean.RegisterUserInfo> getResults() { return null; }
}
