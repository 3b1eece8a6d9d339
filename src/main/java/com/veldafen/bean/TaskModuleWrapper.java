package com.veldafen.bean;

public class TaskModuleWrapper {

    private java.util.List<com.veldafen.bean.RegisterUserInfo> results;

    public java.util.List<com.veldafen.bean.RegisterUserInfo> getResults() { return results; }
}
