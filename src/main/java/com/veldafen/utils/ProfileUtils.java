package com.veldafen.utils;

public class ProfileUtils {

    public static void saveUserInfo(android.content.Context a0, java.lang.String a1) { }

    public static void showToast(android.content.Context a0, java.lang.String a1) { }
}
