/*
 * Both methods forward unchanged to NetworkUtils; isGroupUser reports its group-version flag, not
 * whether any groups are listed.
 */
package com.veldafen.utils;

import android.content.Context;

import com.veldafen.bean.UserGroup;

import java.util.List;

/** The signed-in user's groups, as NetworkUtils reads them. */
public class UserGroupUtils {

    public static List<UserGroup> getUserGroups(Context context) {
        return NetworkUtils.getUserGroups(context);
    }

    public static boolean isGroupUser(Context context) {
        return NetworkUtils.isGroupVersion(context);
    }
}
