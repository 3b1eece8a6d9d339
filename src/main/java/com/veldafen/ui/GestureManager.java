package com.veldafen.ui;

public class GestureManager {

    public static java.lang.String GestureCallback;
    public static java.lang.String GestureType;

    public static com.veldafen.ui.GestureManager getInstance(android.content.Context a0) { return null; }

    public void setMode(int a0) { }
}
