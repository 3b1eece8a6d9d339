package com.veldafen.bean;

public class RobTaskDetailWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
