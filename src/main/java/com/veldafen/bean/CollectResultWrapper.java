package com.veldafen.bean;

public class CollectResultWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }

    public boolean isSuccess() { return false; }
}
