package com.veldafen.logic;

public class EventDispatcher {

    public void dispatch(int a0, java.lang.Object a1) { }

    public static com.veldafen.logic.EventDispatcher getInstance() { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> register(android.content.Context a0) { return null; }

    public void sendEvent(int a0, java.lang.Boolean a1) { }

    public static interface Listener<T> {
    }

    public static class Message2<T> {

        public java.lang.String data;
        public java.lang.String type;
    }
}
