package com.veldafen.logic;

public class ForegroundManager {

    public void attach(android.content.Context a0) { }

    public void attachContext(android.content.Context a0) { }

    public android.os.Handler getHandler() { return null; }

    public static com.veldafen.logic.ForegroundManager getInstance(android.content.Context a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> register(android.content.Context a0) { return null; }

    public void unregister(java.lang.Class a0) { }
}
