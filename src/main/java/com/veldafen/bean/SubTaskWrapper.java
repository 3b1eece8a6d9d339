package com.veldafen.bean;

public class SubTaskWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
