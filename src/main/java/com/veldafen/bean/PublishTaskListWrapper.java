package com.veldafen.bean;

public class PublishTaskListWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
