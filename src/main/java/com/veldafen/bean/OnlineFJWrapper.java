package com.veldafen.bean;

public class OnlineFJWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
