package com.veldafen.bean;

public class KaotiWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
