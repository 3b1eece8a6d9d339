package com.veldafen.utils;

/** The signed-in user's groups, as NetworkUtils reads them. */
public class UserGroupUtils {

    public static java.util.List<com.veldafen.bean.UserGroup> getUserGroups(android.content.Context a0) { return NetworkUtils.getUserGroups(a0); }

    public static boolean isGroupUser(android.content.Context a0) { return NetworkUtils.isGroupVersion(a0); }
}
