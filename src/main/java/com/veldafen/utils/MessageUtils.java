package com.veldafen.utils;

public class MessageUtils {

    public static void showMessage(android.content.Context a0, java.lang.String a1) { }
}
