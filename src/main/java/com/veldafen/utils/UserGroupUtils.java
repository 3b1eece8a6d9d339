package com.veldafen.utils;

public class UserGroupUtils {

    public static java.util.List<com.veldafen.bean.UserGroup> getUserGroups(android.content.Context a0) { return null; }

    public static boolean isGroupUser(android.content.Context a0) { return false; }
}
