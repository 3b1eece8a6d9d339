package com.veldafen.bean;

public class TaskCategorys {

    public java.lang.String getCode() { return null; }

    public java.lang.String getText() { return null; }
}
