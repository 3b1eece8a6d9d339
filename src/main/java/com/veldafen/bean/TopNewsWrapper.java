package com.veldafen.bean;

public class TopNewsWrapper {

    public java.util.List<com.veldafen.bean.RegisterUserInfo> getResults() { return null; }
}
