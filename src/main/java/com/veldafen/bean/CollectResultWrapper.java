package com.veldafen.bean;

public class CollectResultWrapper {

    private com.veldafen.bean.AttachUserResult data;
    private boolean success;

    public com.veldafen.bean.AttachUserResult getData() { return data; }

    public boolean isSuccess() { return success; }
}
