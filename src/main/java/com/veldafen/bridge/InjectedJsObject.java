package com.veldafen.bridge;

public class InjectedJsObject {

    public InjectedJsObject(android.content.Context a0) { }
}
