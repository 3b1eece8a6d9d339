package com.veldafen.bean;

public class TopNewsWrapper {

    private java.util.List<com.veldafen.bean.RegisterUserInfo> results;

    public java.util.List<com.veldafen.bean.RegisterUserInfo> getResults() { return results; }
}
