package com.veldafen.utils;

import android.content.Context;

import com.veldafen.bean.UserGroup;

import java.util.Arrays;
import java.util.List;

/** The logged-in user as the older screens ask about it, and the network state. */
public class NetworkUtils {

    /** The groups of the register's help tab: those WriteRegisterInfoActivity counts as field groups (full personal details). */
    private static final List<String> HELP_GROUPS = Arrays.asList("UG_FJ", "UG_HCD", "UG_COURIER", "UG_PZS", "UG_TQXJ");

    public static boolean canEnterMain(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser() != null; }

    /** May publish tasks: the user's fsrw flag, as the older main screen shows its publish-task entry. */
    public static boolean canPublish(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = getUser(a0);
        return user != null && user.isFsrw();
    }

    /** The user holds a help group, whatever its review (a registration checked again then opens the help tab). */
    public static boolean containsHelpGroup(List<UserGroup> groups) {
        for (UserGroup group : groups) {
            if (group != null && HELP_GROUPS.contains(group.getCode())) {
                return true;
            }
        }
        return false;
    }

    public static com.veldafen.bean.AttachUserResult getAttachUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getAttachUserResult(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getLoginUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static java.lang.String getToken(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getToken(); }

    public static com.veldafen.bean.AttachUserResult getUser(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getUserAttach(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static java.util.List<com.veldafen.bean.UserGroup> getUserGroups(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = com.veldafen.logic.LocationHelper.getInstance(a0).getUser();
        return user == null || user.getUserGroups() == null ? new java.util.ArrayList<com.veldafen.bean.UserGroup>() : user.getUserGroups();
    }

    public static com.veldafen.bean.AttachUserResult getUserInfo(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    public static com.veldafen.bean.AttachUserResult getUserResult(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).getUser(); }

    /** The user has an area code (the collect menu's area-code page lists its area). */
    public static boolean hasAreaCode(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = getUser(a0);
        return user != null && !com.veldafen.utils.CommonUtils.isEmpty(user.getAreaCode());
    }

    public static boolean hasJmElementControl(android.content.Context a0) { return false; }

    /** May see and dispatch the online users: the real-time map's "online dispatch" publishes a task to them, so it is the publish right. */
    public static boolean hasOnlineUserPermission(android.content.Context a0) { return canPublish(a0); }

    /** The illegal-parking privilege: an approved (status 1) UG_110 group, as the collect menu hands it to the ee110 screens. */
    public static boolean hasPrivilege(android.content.Context a0) {
        java.util.List<com.veldafen.bean.UserGroup> groups = getUserGroups(a0);
        for (int i = 0; groups != null && i < groups.size(); i++) {
            com.veldafen.bean.UserGroup group = groups.get(i);
            if (group != null && "UG_110".equals(group.getCode()) && group.getStatus() == 1) return true;
        }
        return false;
    }

    /**
     * The user is registered under a police station (its code, as the register form reads it): the real-time map then lists
     * the city's stations and lets it upvote the helpers, and hides the dispatch that its holders do not do.
     */
    public static boolean hasStationPermission(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = getUser(a0);
        return user != null && !com.veldafen.utils.CommonUtils.isEmpty(user.getPcsCode());
    }

    public static boolean isAlternateNetwork(android.content.Context a0) { return false; }

    public static boolean isAvailable(android.content.Context a0) { return com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    /** Offline only the cached drafts can be opened (the published tasks come from the server). */
    public static boolean isCacheOnly(Context context) {
        return !CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isChooserEnabled(android.content.Context a0) { return false; }

    public static boolean isConnected(android.content.Context a0) { return com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    /** A police officer confirms whether a reported trouble was disposed of (the form's police confirm question). */
    public static boolean isDisposeEnabled(Context context) {
        return isPoliceUser(context);
    }

    /** The police helpers' groups (UG_FJ, UG_XJ, as the talk-back collect pairs them) answer the police's dispose question too. */
    public static boolean isDisposeGroup(String code) {
        return "UG_FJ".equals(code) || "UG_XJ".equals(code);
    }

    public static boolean isEmpty(java.lang.String a0) { return com.veldafen.utils.CommonUtils.isEmpty(a0); }

    /** The SM collect menu's police entries: the foreign-person visits report the signed-in user as the police officer. */
    public static boolean isFeatureEnabled(Context context) {
        return isPoliceUser(context);
    }

    /** A police officer collects every kind without group checks. */
    public static boolean isFullCollectUser(android.content.Context a0) { return isPoliceUser(a0); }

    public static boolean isGeneralUser(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = com.veldafen.logic.LocationHelper.getInstance(a0).getUser();
        return user != null && user.getType() == 0;
    }

    /** The user holds user groups, so its rights come from them (the collect screens then check its groups). */
    public static boolean isGroupVersion(android.content.Context a0) { return !getUserGroups(a0).isEmpty(); }

    /** The groups that collect houses: those of the village-in-city entry (isVillageUser). */
    public static boolean isHouseCollectGroup(java.lang.String a0) { return java.util.Arrays.asList("UG_CZFFD", "UG_COURIER", "UG_FJ", "UG_XXCJZRR").contains(a0); }

    public static boolean isInnerNetwork(android.content.Context a0) { return false; }

    /** No network: a completed training offers no share then (the share link comes from the server). */
    public static boolean isLimited(Context context) {
        return !CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isMainTask(android.content.Context a0) { return false; }

    public static boolean isMenuMode(android.content.Context a0) { return false; }

    public static boolean isNetworkUnavailable(android.content.Context a0) { return !com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    /** The collect notice was confirmed with "no more tip" checked, so it need not be fetched again. */
    public static boolean isNoticeChecked(android.content.Context a0) { return com.veldafen.logic.LocationHelper.getInstance(a0).isNoMoreTip(); }

    public static boolean isOnline(android.content.Context a0) { return com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    /** A police officer: the user has a police number. */
    public static boolean isPoliceUser(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = getUser(a0);
        return user != null && !com.veldafen.utils.CommonUtils.isEmpty(user.getPoliceCode());
    }

    /** Sharing needs the network, as the other task details check before they show their share menu. */
    public static boolean isShareEnabled(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /** The collect tip outside a task, shown as the personnel collect shows its own (isGroupVersion). */
    public static boolean isShowTaskTip(android.content.Context a0) { return isGroupVersion(a0); }

    /** A help group: its members have the full personal details and apply for no other role. */
    public static boolean isSpecialGroup(String code) {
        return HELP_GROUPS.contains(code);
    }

    public static boolean isUnavailable(android.content.Context a0) { return !com.veldafen.utils.CommonUtils.isNetworkAvailable(a0); }

    public static boolean isVillageInCityEnabled(android.content.Context a0) { return getUser(a0) != null; }

    /** A user of the village-in-city management: one of the groups for which the main screen shows its entry, with status 1. */
    public static boolean isVillageUser(android.content.Context a0) {
        com.veldafen.bean.AttachUserResult user = com.veldafen.logic.LocationHelper.getInstance(a0).getUser();
        if (user == null || user.getUserGroups() == null) return false;
        for (Object group : user.getUserGroups()) {
            com.veldafen.bean.UserGroup g = (com.veldafen.bean.UserGroup) group;
            if (g != null && g.getStatus() == 1 && isHouseCollectGroup(g.getCode())) return true;
        }
        return false;
    }

    public static boolean isWjrAccount(android.content.Context a0) { return isWjrMode(a0); }

    /** The WJR app: the same code built under another application id than the main app's. */
    public static boolean isWjrMode(Context context) {
        return !AppUtils.isMainApp(context);
    }

    public static boolean needXqCheck(android.content.Context a0) { return false; }

    public static void saveAttachUser(android.content.Context a0, com.veldafen.bean.AttachUserResult a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(a1); }

    public static void saveAttachUserResult(android.content.Context a0, com.veldafen.bean.AttachUserResult a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(a1); }

    public static void saveUser(android.content.Context a0, com.veldafen.bean.AttachUserResult a1) { com.veldafen.logic.LocationHelper.getInstance(a0).setUser(a1); }

    public static boolean shouldShowScore(android.content.Context a0) { return false; }

    public static boolean shouldSkipTaskStatus(android.app.Service a0) { return false; }

    public static boolean useFileUpload(android.content.Context a0) { return false; }
}
