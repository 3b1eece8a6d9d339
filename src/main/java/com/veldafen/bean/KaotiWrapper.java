package com.veldafen.bean;

public class KaotiWrapper {

    private com.veldafen.bean.AttachUserResult data;

    public com.veldafen.bean.AttachUserResult getData() { return data; }
}
