package com.veldafen.utils;

/** The logged-in user as the older screens ask about it, and the network state. */
public class NetworkUtils {

    public static boolean canEnterMain(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser() != null; }

    /** May publish tasks: the user's fsrw flag, as the older main screen shows its publish-task entry. */
    public static boolean canPublish(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = getUser(a0);
        return user != null && user.isFsrw();
    }

    public static boolean containsHelpGroup(java.util.List a0) { return false; }

    public static com.veldafen.bean.AttachUserResult getAttachUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getAttachUserResult(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getLoginUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static java.lang.String getToken(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getToken(); }

    public static com.veldafen.bean.AttachUserResult getUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getUserAttach(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static java.util.List<com.veldafen.bean.UserGroup> getUserGroups(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = com.veldafen.logic.LocationHelper.getInstance(a0).getUser();
        return user == null ? new java.util.ArrayList<com.veldafen.bean.UserGroup>() : user.getUserGroups();
    }

    public static com.veldafen.bean.AttachUserResult getUserInfo(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getUserResult(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static boolean hasAreaCode(android.content.Context a0) { return false; }

    public static boolean hasJmElementControl(android.content.Context a0) { return false; }

    public static boolean hasOnlineUserPermission(android.content.Context a0) { return false; }

    /** The illegal-parking privilege: an approved (status 1) UG_110 group, as the collect menu hands it to the ee110 screens. */
    public static boolean hasPrivilege(android.content.Context a0) {
        java.util.List<com.veldafen.bean.UserGroup> groups = getUserGroups(a0);
        for (int i = 0; groups != null && i < groups.size(); i++) {
            com.veldafen.bean.UserGroup group = groups.get(i);
            if (group != null && "UG_110".equals(group.getCode()) && group.getStatus() == 1) return true;
        }
        return false;
    }

    public static boolean hasStationPermission(android.content.Context a0) { return false; }

    public static boolean isAlternateNetwork(android.content.Context a0) { return false; }

    public static boolean isAvailable(android.content.Context a0) { return com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    public static boolean isCacheOnly(android.content.Context a0) { return false; }

    public static boolean isChooserEnabled(android.content.Context a0) { return false; }

    public static boolean isConnected(android.content.Context a0) { return com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    public static boolean isDisposeEnabled(android.content.Context a0) { return false; }

    public static boolean isDisposeGroup(java.lang.String a0) { return false; }

    public static boolean isEmpty(java.lang.String a0) { return com.veldafen.utils.CommonUtils.isEmpty(a0); }

    public static boolean isFeatureEnabled(android.content.Context a0) { return false; }

    public static boolean isFullCollectUser(android.content.Context a0) { return false; }

    public static boolean isGeneralUser(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = com.veldafen.logic.LocationHelper.getInstance(a0).getUser();
        return user != null && user.getType() == 0;
    }

    public static boolean isGroupVersion(android.content.Context a0) { return false; }

    public static boolean isHouseCollectGroup(java.lang.String a0) { return false; }

    public static boolean isInnerNetwork(android.content.Context a0) { return false; }

    public static boolean isLimited(android.content.Context a0) { return false; }

    public static boolean isMainTask(android.content.Context a0) { return false; }

    public static boolean isMenuMode(android.content.Context a0) { return false; }

    public static boolean isNetworkUnavailable(android.content.Context a0) { return !com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    public static boolean isNoticeChecked(android.content.Context a0) { return false; }

    public static boolean isOnline(android.content.Context a0) { return com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    public static boolean isPoliceUser(android.content.Context a0) { return false; }

    public static boolean isShareEnabled(android.content.Context a0) { return false; }

    public static boolean isShowTaskTip(android.content.Context a0) { return false; }

    public static boolean isSpecialGroup(java.lang.String a0) { return false; }

    public static boolean isUnavailable(android.content.Context a0) { return !com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    public static boolean isVillageInCityEnabled(android.content.Context a0) { return getUser(a0) != null; }

    /** A user of the village-in-city management: one of the groups for which the main screen shows its entry, with status 1. */
    public static boolean isVillageUser(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = com.veldafen.logic.LocationHelper.getInstance(a0).getUser();
        if (user == null || user.getUserGroups() == null) return false;
        for (Object group : user.getUserGroups()) {
            com.veldafen.bean.UserGroup g = (com.veldafen.bean.UserGroup) group;
            if (g != null && g.getStatus() == 1 && java.util.Arrays.asList("UG_CZFFD", "UG_COURIER", "UG_FJ", "UG_XXCJZRR").contains(g.getCode())) return true;
        }
        return false;
    }

    public static boolean isWjrAccount(android.content.Context a0) { return isWjrMode(a0); }

    public static boolean isWjrMode(android.content.Context a0) { return false; }

    public static boolean needXqCheck(android.content.Context a0) { return false; }

    public static void saveAttachUser(android.content.Context a0, com.veldafen.bean.AttachUserResult a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(a1); }

    public static void saveAttachUserResult(android.content.Context a0, com.veldafen.bean.AttachUserResult a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(a1); }

    public static void saveUser(android.content.Context a0, com.veldafen.bean.AttachUserResult a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(a1); }

    public static boolean shouldShowScore(android.content.Context a0) { return false; }

    public static boolean shouldSkipTaskStatus(android.app.Service a0) { return false; }

    public static boolean useFileUpload(android.content.Context a0) { return false; }
}
