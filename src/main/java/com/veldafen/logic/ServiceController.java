package com.veldafen.logic;

public class ServiceController {

    public static com.veldafen.logic.ServiceController getInstance(android.content.Context a0) { return null; }

    public void start() { }

    public void stop() { }
}
