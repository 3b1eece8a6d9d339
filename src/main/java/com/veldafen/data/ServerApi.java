package com.veldafen.data;

public class ServerApi {

    public static com.veldafen.data.ServerApi getInstance(android.content.Context a0) { return null; }

    public java.util.Map<java.lang.String,java.lang.Object> login(java.lang.String a0, java.lang.String a1) { return null; }

    public void logout() { }
}
