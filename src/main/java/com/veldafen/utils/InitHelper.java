package com.veldafen.utils;

public class InitHelper {

    public static com.veldafen.utils.InitHelper getInstance(android.content.Context a0) { return null; }

    public void init(android.content.Context a0) { }
}
