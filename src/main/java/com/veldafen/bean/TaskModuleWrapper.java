package com.veldafen.bean;

public class TaskModuleWrapper {

    public java.util.List<com.veldafen.bean.RegisterUserInfo> getResults() { return null; }
}
