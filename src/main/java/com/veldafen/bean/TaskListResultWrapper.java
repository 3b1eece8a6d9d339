package com.veldafen.bean;

public class TaskListResultWrapper {

    public com.veldafen.bean.AttachUserResult getData() { return null; }
}
