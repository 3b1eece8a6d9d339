package com.veldafen.utils;

public class ProfileUtils {

    public static void saveUserInfo(android.content.Context a0, java.lang.String a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(new com.google.gson.Gson().fromJson(a1, com.veldafen.bean.AttachUserResult.class)); }

    public static void showToast(android.content.Context a0, java.lang.String a1) { android.widget.Toast.makeText(a0, a1, android.widget.Toast.LENGTH_SHORT).show(); }

    public static void showToast(android.content.Context a0, int a1) { showToast(a0, a0.getString(a1)); }
}
