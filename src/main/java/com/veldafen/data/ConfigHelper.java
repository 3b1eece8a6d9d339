package com.veldafen.data;

public class ConfigHelper {

    public ConfigHelper(android.content.Context a0) { }
}
