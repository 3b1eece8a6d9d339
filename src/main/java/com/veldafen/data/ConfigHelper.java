package com.veldafen.data;

public class ConfigHelper {

    public ConfigHelper(android.content.Context a0) { }

    public void getConfig(int a0) { }
}
