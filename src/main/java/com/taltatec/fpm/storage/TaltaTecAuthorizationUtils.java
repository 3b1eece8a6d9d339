/*
 * Holds the logged-in user of both platforms in memory and in a private SharedPreferences file.
 * The constructor loads both records from JSON; saveAuth and saveAuthV2 each replace one record
 * and write it with commit; clearUserInfo drops both and empties the file. getUserID prefers the
 * new platform's id over the old uid. The static role checks hold no state and only compare a role
 * string with DataMaps constants, then combine those checks into permissions. The methods that use
 * the cached records are synchronized on the instance.
 */
package com.taltatec.fpm.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v1.OAuthJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserInfoEntity;
import com.taltatec.fpm.bean.models.v1.UserInfo;

/**
 * The logged-in user: the token of the old platform (UserInfo) and the user of the new one
 * (SjUserInfoEntity), kept in the module's login preferences; and what each role may do.
 */
public class TaltaTecAuthorizationUtils {
    /**
     * clearUserInfo clears this whole file, so any other key stored here is also removed.
     */
    private static final String PREFERENCES = "taltatec_auth";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_INFO_V2 = "user_info_v2";
    /**
     * Used when the OAuth answer has no token type, and for every token converted from the new
     * platform.
     */
    private static final String TOKEN_TYPE_BEARER = "Bearer";

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();
    /**
     * Null when nothing was saved or the stored JSON could not be read.
     */
    private UserInfo mUserInfo;
    private SjUserInfoEntity mUserInfoV2;

    public TaltaTecAuthorizationUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The records are read from the file only here; writes made later by another instance on
        // the same file are not seen by this one.
        mUserInfo = read(KEY_USER_INFO, UserInfo.class);
        mUserInfoV2 = read(KEY_USER_INFO_V2, SjUserInfoEntity.class);
    }

    /**
     * Returns null for a missing or empty value and for JSON that Gson cannot parse (the exception
     * is printed), so a damaged record acts like no login.
     */
    private <T> T read(String key, Class<T> type) {
        String json = mPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Keeps the token the server gave this client; true once it is stored. */
    public synchronized boolean saveAuth(OAuthJsonEntity auth, String clientId, String clientSecret) {
        // A null answer or an empty token returns false, and the record saved earlier stays in
        // place.
        if (auth == null || TextUtils.isEmpty(auth.getAccessToken())) return false;
        UserInfo info = new UserInfo();
        info.setAccessToken(auth.getAccessToken());
        // For example, a token type of "" is stored as "Bearer", while "mac" is kept as it is.
        info.setTokenType(TextUtils.isEmpty(auth.getTokenType()) ? TOKEN_TYPE_BEARER : auth.getTokenType());
        info.setRole(auth.getScope());
        info.setClientId(clientId);
        // An empty uid or uname falls back to the client id; with client id "app" and no uid, both
        // uid and uname become "app".
        info.setUid(TextUtils.isEmpty(auth.getUid()) ? clientId : auth.getUid());
        info.setUname(TextUtils.isEmpty(auth.getUname()) ? clientId : auth.getUname());
        // The memory copy changes before the write, so if commit returns false, this instance
        // still uses the new record while the file keeps the old one.
        mUserInfo = info;
        // commit writes synchronously and its result is the method's result.
        return mPreferences.edit().putString(KEY_USER_INFO, mGson.toJson(info)).commit();
    }

    public synchronized boolean saveAuthV2(SjUserInfoEntity userInfo) {
        // Only the id is required; a user whose groups are null is still saved.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) return false;
        mUserInfoV2 = userInfo;
        return mPreferences.edit().putString(KEY_USER_INFO_V2, mGson.toJson(userInfo)).commit();
    }

    /** The new platform's user and token in the old platform's form. */
    public OAuthJsonEntity convertV2ToV1Auth(SjUserInfoEntity userInfo, String accessToken) {
        // Not synchronized, and it reads no state of this object. userInfo must not be null.
        OAuthJsonEntity auth = new OAuthJsonEntity();
        auth.setAccessToken(accessToken);
        auth.setTokenType(TOKEN_TYPE_BEARER);
        auth.setUid(userInfo.getId());
        auth.setUname(userInfo.getUsername());
        // Only the first group's code becomes the scope: groups [{code "A"}, {code "B"}] give "A",
        // and a null or empty list gives "".
        auth.setScope(userInfo.getGroups() != null && !userInfo.getGroups().isEmpty()
                ? userInfo.getGroups().get(0).getCode() : "");
        return auth;
    }

    public synchronized void clearUserInfo() {
        mUserInfo = null;
        mUserInfoV2 = null;
        // clear() removes every key in the file, not only the two user records.
        mPreferences.edit().clear().commit();
    }

    public synchronized UserInfo getUserInfo() {
        return mUserInfo;
    }

    public synchronized SjUserInfoEntity getUserInfoV2() {
        return mUserInfoV2;
    }

    /** The logged-in user's id, "" when nobody is. */
    public synchronized String getUserID() {
        // A non-empty new-platform id wins. Otherwise the old uid is returned, and "" when there
        // is no old record or its uid is null.
        if (mUserInfoV2 != null && !TextUtils.isEmpty(mUserInfoV2.getId())) return mUserInfoV2.getId();
        return mUserInfo == null || mUserInfo.getUid() == null ? "" : mUserInfo.getUid();
    }

    /**
     * Looks only at the old platform's record, so a login saved only through saveAuthV2 gives
     * false.
     */
    public synchronized boolean isAdminUser() {
        return mUserInfo != null && isAdminRole(mUserInfo.getRole());
    }

    /**
     * An exact, case-sensitive string match against the admin role constant.
     */
    public static boolean isAdminRole(String role) {
        return DataMaps.RoleV1.ADMIN.equals(role);
    }

    public static boolean isOwnerRole(String role) {
        // Either of the two owner role constants counts as an owner.
        return DataMaps.Rolev2.OWNER.equals(role) || DataMaps.Rolev2.SEC_OWNER.equals(role);
    }

    /**
     * Grid staff are matched by one role constant, which hasAddRoomPermission and the other
     * permissions below build on.
     */
    public static boolean isGridSubPolice(String role) {
        return DataMaps.Rolev2.GRID.equals(role);
    }

    public static boolean isFraudPub(String role) {
        return DataMaps.Rolev2.FRAUDPUB.equals(role);
    }

    /** The police check the houses. */
    public static boolean hasCheckHousePermission(String role) {
        // Matches only the police role constant; this is also the police half of the two checks
        // further down.
        return DataMaps.Rolev2.POLICE.equals(role);
    }

    /** Owners and grid staff add rooms. */
    public static boolean hasAddRoomPermission(String role) {
        // Grants the same role set as hasAddNewGuestPermission: both owner roles and the grid
        // role.
        return isOwnerRole(role) || isGridSubPolice(role);
    }

    /** Owners and grid staff register tenants. */
    public static boolean hasAddNewGuestPermission(String role) {
        // Keep this in step with hasAddRoomPermission if one of the two role sets changes.
        return isOwnerRole(role) || isGridSubPolice(role);
    }

    /** Grid staff and the police name a house's owner. */
    public static boolean hasOwnerSelectPermission(String role) {
        // The grid and police roles, the same set as hasUpdateRentPhotoPermission.
        return isGridSubPolice(role) || hasCheckHousePermission(role);
    }

    /** Grid staff and the police replace a tenant's photo. */
    public static boolean hasUpdateRentPhotoPermission(String role) {
        // Owners are not in this set, even though they may add rooms and tenants.
        return isGridSubPolice(role) || hasCheckHousePermission(role);
    }
}
