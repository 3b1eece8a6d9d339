/*
 * Reads and writes the older screens' saved state in one private preferences file, each value
 * under its own key, through a per-application singleton. Several getters and setters are aliases
 * that share a key with another member, such as the three time-offset getters, the tip flags, and
 * the guide and agreement checks, so changing one key changes all of its aliases. Every write uses
 * apply, so later reads see the value at once while the disk write finishes in the background. The
 * user and the login credentials are kept as Gson JSON text and parsed anew on each read.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;

/** What the older screens keep between runs (account, login state, location, tips), in shared preferences. */
public class LocationHelper {

    /**
     * Rebuilt by getInstance whenever the caller's context resolves to a different object than the
     * one this helper was built with.
     */
    private static LocationHelper instance;

    private final SharedPreferences prefs;
    /**
     * Holds the application context, or the given context when that is null; getInstance compares
     * against it.
     */
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("guard_prefs", Context.MODE_PRIVATE);
    }

    public void cacheString(String value) {
        // The single "cachedString" key is what all three getEe110Logic getters read back.
        prefs.edit().putString("cachedString", value).apply();
    }

    public void clearLogin() {
        // Logging out removes only the user JSON, the token, the login flag and the credentials;
        // the user id, user name, saved credentials and remember-login flag stay.
        prefs.edit().remove("user").remove("token").remove("loggedIn").remove("credentials").apply();
    }

    public String getAddress() {
        return prefs.getString("address", null);
    }

    /**
     * Same key as getAddress, so both return null until setAddress stores a value.
     */
    public String getAddressStr() {
        return getAddress();
    }

    public float getAltitude() {
        return prefs.getFloat("altitude", 0f);
    }

    public String getCachedString() {
        return prefs.getString("cachedString", null);
    }

    public String getCityName() {
        return prefs.getString("city", null);
    }

    public String getCoordinates() {
        return prefs.getString("coordinates", null);
    }

    public Credentials getCredentials() {
        String json = prefs.getString("credentials", null);
        // A missing key gives null without calling Gson, while malformed JSON under the key makes
        // Gson throw.
        return json == null ? null : new Gson().fromJson(json, Credentials.class);
    }

    public String getEe110Logic() {
        return getCachedString();
    }

    public String getEe110LogicCache() {
        return getCachedString();
    }

    public String getEe110LogicJson() {
        return getCachedString();
    }

    /**
     * Alias of getGesturePattern; the context argument is not used, and the helper's own
     * preferences are read.
     */
    public String getGestureCode(Context context) {
        return getGesturePattern(context);
    }

    public String getGesturePattern(Context context) {
        return prefs.getString("gesturePattern", null);
    }

    public double getGpsX() {
        String value = prefs.getString("gpsX", null);
        // The coordinate is stored as text and parsed on each call: an absent value gives 0, and
        // text that is not a number makes parseDouble throw NumberFormatException.
        return value == null ? 0 : Double.parseDouble(value);
    }

    public double getGpsY() {
        String value = prefs.getString("gpsY", null);
        return value == null ? 0 : Double.parseDouble(value);
    }

    public static LocationHelper getInstance(Context context) {
        // Uses the application context when there is one, so an activity passed in here is not
        // held by the singleton.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The cached instance is reused only for the same context object; a different one builds a
        // new helper over the same preferences file, so stored values are shared either way.
        if (instance == null || instance.context != app) {
            instance = new LocationHelper(app);
        }
        return instance;
    }

    public String getLastAddress() {
        return prefs.getString("lastAddress", null);
    }

    public long getLastLoginTime() {
        return prefs.getLong("lastLoginTime", 0L);
    }

    public float getLatitude() {
        // Latitude and longitude are stored as float, about seven significant digits, unlike gpsX
        // and gpsY, which keep the full double as text.
        return prefs.getFloat("latitude", 0f);
    }

    public String getLoginMode() {
        return prefs.getString("loginMode", null);
    }

    public float getLongitude() {
        return prefs.getFloat("longitude", 0f);
    }

    public String getPendingToast() {
        return prefs.getString("pendingToast", null);
    }

    public Credentials getSavedCredentials() {
        String json = prefs.getString("savedCredentials", null);
        // Reads "savedCredentials", a different key from the "credentials" that saveCredentials
        // writes and getCredentials reads.
        return json == null ? null : new Gson().fromJson(json, Credentials.class);
    }

    public String getSavedVersion() {
        return prefs.getString("savedVersion", null);
    }

    public long getServerOffset() {
        // getServerOffset, getServerTimeOffset and getTimeDiff all return the one "timeOffset"
        // value that setTimeOffset stores.
        return getTimeOffset();
    }

    public long getServerTimeOffset() {
        return getTimeOffset();
    }

    /** The session the web pages take as cookie sid: the login's token. */
    public String getSessionId() {
        return getToken();
    }

    public String getSummary() {
        return prefs.getString("summary", null);
    }

    public long getTimeDiff() {
        return getTimeOffset();
    }

    public long getTimeOffset() {
        return prefs.getLong("timeOffset", 0L);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public AttachUserResult getUser() {
        String json = prefs.getString("user", null);
        return json == null ? null : new Gson().fromJson(json, AttachUserResult.class);
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }

    /** The house-agency privilege the main screen stores from the user info. */
    public boolean hasAgencyCollectRight() {
        return prefs.getBoolean("houseAgencyPrivilege", false);
    }

    public boolean hasAppliedHouseAgency() {
        return prefs.getBoolean("appliedHouseAgency", false);
    }

    /** The base library's check privilege the main screen stores from the user info. */
    public boolean hasCollectRight() {
        return prefs.getBoolean("baseCheckPrivilege", false);
    }

    public boolean hasRead(String userId) {
        // Per-user flag under "read_" plus the id; a null id becomes the key "read_null".
        return prefs.getBoolean("read_" + userId, false);
    }

    public boolean isAgreementAccepted() {
        // The agreement and guide checks both read "agreed", which setAgreed writes;
        // setPolicyRejected writes a separate key that neither of them reads.
        return isPolicyAgreed();
    }

    public boolean isBackAllTipHidden() {
        return prefs.getBoolean("backAllTipHidden", false);
    }

    public boolean isCollectAddress() {
        return prefs.getBoolean("collectAddress", false);
    }

    public boolean isFrontAllTipHidden() {
        return prefs.getBoolean("frontAllTipHidden", false);
    }

    public boolean isFrontCloseTipHidden() {
        return prefs.getBoolean("frontCloseTipHidden", false);
    }

    /** The guide (ShowWelcomePicture) ends with the policy agreed; nothing else marks it shown. */
    public boolean isGuideShown() {
        return isPolicyAgreed();
    }

    public boolean isIgnoreCloseAction() {
        return prefs.getBoolean("ignoreCloseAction", false);
    }

    public boolean isLocationEnabled() {
        return prefs.getBoolean("locationEnabled", false);
    }

    public boolean isLocationUploadEnabled() {
        return prefs.getBoolean("locationUploadEnabled", false);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("loggedIn", false);
    }

    public boolean isNoMoreTip() {
        return prefs.getBoolean("noMoreTip", false);
    }

    public boolean isPermissionTipShown(String user) {
        // One flag per user, under "permissionTipShown_" plus the user string.
        return prefs.getBoolean("permissionTipShown_" + user, false);
    }

    public boolean isPolicyAgreed() {
        return prefs.getBoolean("agreed", false);
    }

    public boolean isRememberLogin() {
        return prefs.getBoolean("rememberLogin", false);
    }

    public boolean isTipDisabled() {
        // Alias of isNoMoreTip; setTipDisabled writes the same flag together with a time.
        return isNoMoreTip();
    }

    public boolean isUploadTipEnabled() {
        return prefs.getBoolean("uploadTipEnabled", false);
    }

    public void markRead(String userId, boolean read) {
        prefs.edit().putBoolean("read_" + userId, read).apply();
    }

    public boolean needConfirm() {
        return prefs.getBoolean("needConfirm", false);
    }

    public void putInt(String key, int value) {
        // Keys are prefixed with "int_", so a value stored here is not found under the bare key.
        prefs.edit().putInt("int_" + key, value).apply();
    }

    public void saveCredentials(Credentials credentials) {
        prefs.edit().putString("credentials", new Gson().toJson(credentials)).apply();
    }

    public void saveDeliveryMethod(String account, int deliveryMethod) {
        // One delivery method per account, under "deliveryMethod_" plus the account.
        prefs.edit().putInt("deliveryMethod_" + account, deliveryMethod).apply();
    }

    public void saveLaunchData(String launchData) {
        prefs.edit().putString("launchData", launchData).apply();
    }

    public void saveSelfPatrol(String selfPatrolJson) {
        prefs.edit().putString("selfPatrol", selfPatrolJson).apply();
    }

    public void saveVersion(String version) {
        prefs.edit().putString("savedVersion", version).apply();
    }

    public void setAddress(String address) {
        prefs.edit().putString("address", address).apply();
    }

    public void setAgreed(boolean agreed) {
        prefs.edit().putBoolean("agreed", agreed).apply();
    }

    public void setAppliedHouseAgency(boolean appliedHouseAgency) {
        prefs.edit().putBoolean("appliedHouseAgency", appliedHouseAgency).apply();
    }

    public void setBackAllTipHidden(boolean backAllTipHidden) {
        prefs.edit().putBoolean("backAllTipHidden", backAllTipHidden).apply();
    }

    public void setBaseCheckPrivilege(boolean baseCheckPrivilege) {
        prefs.edit().putBoolean("baseCheckPrivilege", baseCheckPrivilege).apply();
    }

    public void setCity(String city) {
        prefs.edit().putString("city", city).apply();
    }

    public void setCollectAddress(boolean collectAddress) {
        prefs.edit().putBoolean("collectAddress", collectAddress).apply();
    }

    public void setDistrict(String district) {
        prefs.edit().putString("district", district).apply();
    }

    public void setForceLogin(boolean forceLogin) {
        prefs.edit().putBoolean("forceLogin", forceLogin).apply();
    }

    public void setFrontAllTipHidden(boolean frontAllTipHidden) {
        prefs.edit().putBoolean("frontAllTipHidden", frontAllTipHidden).apply();
    }

    public void setFrontCloseTipHidden(boolean frontCloseTipHidden) {
        prefs.edit().putBoolean("frontCloseTipHidden", frontCloseTipHidden).apply();
    }

    public void setGestureFlag(boolean gestureFlag) {
        prefs.edit().putBoolean("gestureFlag", gestureFlag).apply();
    }

    public void setGesturePattern(Context context, String pattern) {
        // The context argument is not used; the pattern goes into this helper's preferences.
        prefs.edit().putString("gesturePattern", pattern).apply();
    }

    public void setHouseAgencyPrivilege(boolean houseAgencyPrivilege) {
        prefs.edit().putBoolean("houseAgencyPrivilege", houseAgencyPrivilege).apply();
    }

    public void setIgnoreCloseAction(boolean ignoreCloseAction) {
        prefs.edit().putBoolean("ignoreCloseAction", ignoreCloseAction).apply();
    }

    public void setLastTipTime(String lastTipTime) {
        // The String and long overloads write the same "lastTipTime" key with different types, and
        // reading it back with the other type's getter makes SharedPreferences throw
        // ClassCastException.
        prefs.edit().putString("lastTipTime", lastTipTime).apply();
    }

    public void setLastTipTime(long lastTipTime) {
        prefs.edit().putLong("lastTipTime", lastTipTime).apply();
    }

    public void setLatitude(float latitude) {
        prefs.edit().putFloat("latitude", latitude).apply();
    }

    public void setLocationEnabled(boolean locationEnabled) {
        prefs.edit().putBoolean("locationEnabled", locationEnabled).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public void setLoginExtra(String loginExtra) {
        prefs.edit().putString("loginExtra", loginExtra).apply();
    }

    public void setLongitude(float longitude) {
        prefs.edit().putFloat("longitude", longitude).apply();
    }

    public void setNeedConfirm(boolean needConfirm) {
        prefs.edit().putBoolean("needConfirm", needConfirm).apply();
    }

    public void setNoMoreTip(boolean noMoreTip, String noMoreTipTime) {
        // The flag and the time go into one edit, so they are applied together; "noMoreTipTime"
        // takes a String or a long depending on the overload, as with lastTipTime.
        prefs.edit().putBoolean("noMoreTip", noMoreTip).putString("noMoreTipTime", noMoreTipTime).apply();
    }

    public void setNoMoreTip(boolean noMoreTip, long noMoreTipTime) {
        prefs.edit().putBoolean("noMoreTip", noMoreTip).putLong("noMoreTipTime", noMoreTipTime).apply();
    }

    public void setPendingToast(String pendingToast) {
        prefs.edit().putString("pendingToast", pendingToast).apply();
    }

    public void setPermissionTipShown(String user, boolean shown) {
        prefs.edit().putBoolean("permissionTipShown_" + user, shown).apply();
    }

    public void setPolicyRejected(boolean policyRejected) {
        prefs.edit().putBoolean("policyRejected", policyRejected).apply();
    }

    public void setProvince(String province) {
        prefs.edit().putString("province", province).apply();
    }

    public void setRememberLogin(boolean rememberLogin) {
        prefs.edit().putBoolean("rememberLogin", rememberLogin).apply();
    }

    public void setTimeOffset(long timeOffset) {
        prefs.edit().putLong("timeOffset", timeOffset).apply();
    }

    public void setTimeSyncNeeded(boolean timeSyncNeeded) {
        prefs.edit().putBoolean("timeSyncNeeded", timeSyncNeeded).apply();
    }

    public void setTipDisabled(boolean disabled, String time) {
        setNoMoreTip(disabled, time);
    }

    public void setTipDisabled(boolean disabled, long time) {
        setNoMoreTip(disabled, time);
    }

    public void setTipTime(String tipTime) {
        // updateTipTime writes the same key as the long overload, while this String overload
        // stores text under that same key.
        prefs.edit().putString("tipTime", tipTime).apply();
    }

    public void setTipTime(long tipTime) {
        prefs.edit().putLong("tipTime", tipTime).apply();
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public void setUploadTipEnabled(boolean uploadTipEnabled) {
        prefs.edit().putBoolean("uploadTipEnabled", uploadTipEnabled).apply();
    }

    public void setUser(AttachUserResult user) {
        // The user is kept as Gson JSON, and getUser parses it into a new object on every call, so
        // changes made to a returned object are not saved.
        prefs.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public void setUserName(String userName) {
        prefs.edit().putString("userName", userName).apply();
    }

    public void updateTipTime(long tipTime) {
        prefs.edit().putLong("tipTime", tipTime).apply();
    }

    /**
     * A name and password pair stored as Gson JSON; getName, getUserName and getUsername all
     * return the same name field.
     */
    public static class Credentials {

        private final String name;
        private final String password;

        public Credentials(String name, String password) {
            this.name = name;
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return name;
        }

        public String getUsername() {
            return name;
        }
    }
}
