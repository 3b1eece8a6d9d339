package com.veldafen.bean;

public class RegisterResult {

    public boolean getSuccess() { return false; }
}
