package com.veldafen.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.LocationHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The logged-in user as the older screens ask about it, and the network state. */
public class NetworkUtils {

    /** The groups of the register's help tab: those WriteRegisterInfoActivity counts as field groups (full personal details). */
    private static final List<String> HELP_GROUPS = Arrays.asList("UG_FJ", "UG_HCD", "UG_COURIER", "UG_PZS", "UG_TQXJ");

    public static boolean canEnterMain(Context context) {
        // The same stored user every getter here returns; null means nobody is signed in.
        return LocationHelper.getInstance(context).getUser() != null;
    }

    /** May publish tasks: the user's fsrw flag, as the older main screen shows its publish-task entry. */
    public static boolean canPublish(Context context) {
        AttachUserResult user = getUser(context);
        return user != null && user.isFsrw();
    }

    /** The user holds a help group, whatever its review (a registration checked again then opens the help tab). */
    public static boolean containsHelpGroup(List<UserGroup> groups) {
        // groups must not be null; null entries are skipped.
        for (UserGroup group : groups) {
            if (group != null && HELP_GROUPS.contains(group.getCode())) {
                return true;
            }
        }
        return false;
    }

    public static AttachUserResult getAttachUser(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    public static AttachUserResult getAttachUserResult(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    public static AttachUserResult getLoginUser(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    public static String getToken(Context context) {
        return LocationHelper.getInstance(context).getToken();
    }

    public static AttachUserResult getUser(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    public static AttachUserResult getUserAttach(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    public static List<UserGroup> getUserGroups(Context context) {
        AttachUserResult user = LocationHelper.getInstance(context).getUser();
        // Never null: no user or no group list gives a fresh empty list.
        return user == null || user.getUserGroups() == null ? new ArrayList<UserGroup>() : user.getUserGroups();
    }

    public static AttachUserResult getUserInfo(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    public static AttachUserResult getUserResult(Context context) {
        return LocationHelper.getInstance(context).getUser();
    }

    /** The user has an area code (the collect menu's area-code page lists its area). */
    public static boolean hasAreaCode(Context context) {
        AttachUserResult user = getUser(context);
        return user != null && !CommonUtils.isEmpty(user.getAreaCode());
    }

    /** The element-control collect (the jm screens' police work): for a police officer. */
    public static boolean hasJmElementControl(Context context) {
        return isPoliceUser(context);
    }

    /** May see and dispatch the online users: the real-time map's "online dispatch" publishes a task to them, so it is the publish right. */
    public static boolean hasOnlineUserPermission(Context context) {
        return canPublish(context);
    }

    /** The illegal-parking privilege: an approved (status 1) UG_110 group, as the collect menu hands it to the ee110 screens. */
    public static boolean hasPrivilege(Context context) {
        return hasApprovedGroup(context, "UG_110");
    }

    /** The signed-in user holds the group with its review passed (status 1). */
    private static boolean hasApprovedGroup(Context context, String code) {
        // code must not be null; a group with any status other than 1 does not count.
        for (UserGroup group : getUserGroups(context)) {
            if (group != null && code.equals(group.getCode()) && group.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user is registered under a police station (its code, as the register form reads it): the real-time map then lists
     * the city's stations and lets it upvote the helpers, and hides the dispatch that its holders do not do.
     */
    public static boolean hasStationPermission(Context context) {
        AttachUserResult user = getUser(context);
        // Only the station code is read; the user's groups play no part.
        return user != null && !CommonUtils.isEmpty(user.getPcsCode());
    }

    /** The score-bonus page's alternate address is the inner network's. */
    public static boolean isAlternateNetwork(Context context) {
        return isInnerNetwork(context);
    }

    public static boolean isAvailable(Context context) {
        // The other network checks are this one or its negation.
        return CommonUtils.isNetworkAvailable(context);
    }

    /** Offline only the cached drafts can be opened (the published tasks come from the server). */
    public static boolean isCacheOnly(Context context) {
        return !CommonUtils.isNetworkAvailable(context);
    }

    /** A police officer publishing a propaganda or patrol task may also address it to the app's users and the police. */
    public static boolean isChooserEnabled(Context context) {
        return isPoliceUser(context);
    }

    public static boolean isConnected(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /** A police officer confirms whether a reported trouble was disposed of (the form's police confirm question). */
    public static boolean isDisposeEnabled(Context context) {
        return isPoliceUser(context);
    }

    /** The police helpers' groups (UG_FJ, UG_XJ, as the talk-back collect pairs them) answer the police's dispose question too. */
    public static boolean isDisposeGroup(String code) {
        return "UG_FJ".equals(code) || "UG_XJ".equals(code);
    }

    public static boolean isEmpty(String text) {
        return CommonUtils.isEmpty(text);
    }

    /** The SM collect menu's police entries: the foreign-person visits report the signed-in user as the police officer. */
    public static boolean isFeatureEnabled(Context context) {
        return isPoliceUser(context);
    }

    /** A police officer collects every kind without group checks. */
    public static boolean isFullCollectUser(Context context) {
        return isPoliceUser(context);
    }

    public static boolean isGeneralUser(Context context) {
        AttachUserResult user = LocationHelper.getInstance(context).getUser();
        // Type 0 only; with nobody signed in this is false.
        return user != null && user.getType() == 0;
    }

    /** The user holds user groups, so its rights come from them (the collect screens then check its groups). */
    public static boolean isGroupVersion(Context context) {
        // Any group counts here, approved or not.
        return !getUserGroups(context).isEmpty();
    }

    /** The groups that collect houses: those of the village-in-city entry (isVillageUser). */
    public static boolean isHouseCollectGroup(String code) {
        // A null code is in no list, so it gives false.
        return Arrays.asList("UG_CZFFD", "UG_COURIER", "UG_FJ", "UG_XXCJZRR").contains(code);
    }

    /** The server the app talks to sits on an inner (private) network: its host is a site-local address. */
    public static boolean isInnerNetwork(Context context) {
        String host = ApiConfig.getInstance(context).getServerUrl().replaceAll("^\\w+://|[:/].*$", "");
        try {
            // Only a numeric host is checked, so a name is never looked up over DNS and counts as
            // not inner; site-local means 10/8, 172.16/12 or 192.168/16.
            return host.matches("[0-9.]+") && InetAddress.getByName(host).isSiteLocalAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /** No network: a completed training offers no share then (the share link comes from the server). */
    public static boolean isLimited(Context context) {
        return !CommonUtils.isNetworkAvailable(context);
    }

    /** The screen shows a main task: the "isMainTask" extra its callers put. */
    public static boolean isMainTask(Context context) {
        // Any non-Activity context, such as a service, answers false.
        return context instanceof Activity && ((Activity) context).getIntent().getBooleanExtra("isMainTask", false);
    }

    /** A task publisher (fsrw): the publish form's menu also lists its published tasks, and it picks its service team. */
    public static boolean isMenuMode(Context context) {
        return canPublish(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !CommonUtils.isNetworkAvailable(context);
    }

    /** The collect notice was confirmed with "no more tip" checked, so it need not be fetched again. */
    public static boolean isNoticeChecked(Context context) {
        return LocationHelper.getInstance(context).isNoMoreTip();
    }

    public static boolean isOnline(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /** A police officer: the user has a police number. */
    public static boolean isPoliceUser(Context context) {
        AttachUserResult user = getUser(context);
        // Every police check in this class comes back here, so changing this test moves all of
        // them.
        return user != null && !CommonUtils.isEmpty(user.getPoliceCode());
    }

    /** Sharing needs the network, as the other task details check before they show their share menu. */
    public static boolean isShareEnabled(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /** The collect tip outside a task, shown as the personnel collect shows its own (isGroupVersion). */
    public static boolean isShowTaskTip(Context context) {
        return isGroupVersion(context);
    }

    /** A help group: its members have the full personal details and apply for no other role. */
    public static boolean isSpecialGroup(String code) {
        // The same list containsHelpGroup checks, so both agree on which codes are help groups.
        return HELP_GROUPS.contains(code);
    }

    public static boolean isUnavailable(Context context) {
        return !CommonUtils.isNetworkAvailable(context);
    }

    public static boolean isVillageInCityEnabled(Context context) {
        // Any signed-in user, whatever its groups.
        return getUser(context) != null;
    }

    /** A user of the village-in-city management: one of the groups for which the main screen shows its entry, with status 1. */
    public static boolean isVillageUser(Context context) {
        AttachUserResult user = LocationHelper.getInstance(context).getUser();
        if (user == null || user.getUserGroups() == null) {
            return false;
        }
        for (Object group : user.getUserGroups()) {
            // Each entry must be a UserGroup, or the cast throws.
            UserGroup g = (UserGroup) group;
            // Status 1 is the passed review, as hasApprovedGroup reads it.
            if (g != null && g.getStatus() == 1 && isHouseCollectGroup(g.getCode())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWjrAccount(Context context) {
        return isWjrMode(context);
    }

    /** The WJR app: the same code built under another application id than the main app's. */
    public static boolean isWjrMode(Context context) {
        return !AppUtils.isMainApp(context);
    }

    /** A property manager (an approved UG_WYGLRY group) checks its neighbourhood (the property page wy/listH5). */
    public static boolean needXqCheck(Context context) {
        return hasApprovedGroup(context, "UG_WYGLRY");
    }

    public static void saveAttachUser(Context context, AttachUserResult user) {
        LocationHelper.getInstance(context).setUser(user);
    }

    public static void saveAttachUserResult(Context context, AttachUserResult user) {
        LocationHelper.getInstance(context).setUser(user);
    }

    public static void saveUser(Context context, AttachUserResult user) {
        LocationHelper.getInstance(context).setUser(user);
    }

    /** The helpers' upvote score: the police give the upvotes and earn none. */
    public static boolean shouldShowScore(Context context) {
        // Also true when nobody is signed in.
        return !isPoliceUser(context);
    }

    /** A task's status messages are for the signed-in user: with nobody signed in they are skipped. */
    public static boolean shouldSkipTaskStatus(Service service) {
        return getUser(service) == null;
    }

    /** The photos go up as files, except for a police officer, whose report carries their addresses. */
    public static boolean useFileUpload(Context context) {
        // With nobody signed in, photos go up as files.
        return !isPoliceUser(context);
    }
}
