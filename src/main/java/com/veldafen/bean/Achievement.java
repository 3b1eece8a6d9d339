package com.veldafen.bean;

public class Achievement {

    public java.lang.String getContent() { return null; }
}
