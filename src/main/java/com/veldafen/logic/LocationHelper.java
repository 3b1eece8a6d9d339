package com.veldafen.logic;

/** What the older screens keep between runs (account, login state, location, tips), in shared preferences. */
public class LocationHelper {

    private static LocationHelper instance;

    private final android.content.SharedPreferences prefs;
    private final android.content.Context context;

    private LocationHelper(android.content.Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("guard_prefs", android.content.Context.MODE_PRIVATE);
    }

    public void cacheString(java.lang.String a0) { prefs.edit().putString("cachedString", a0).apply(); }

    public void clearLogin() { prefs.edit().remove("user").remove("token").remove("loggedIn").remove("savedCredentials").apply(); }

    public java.lang.String getAddress() { return prefs.getString("address", null); }

    public java.lang.String getAddressStr() { return getAddress(); }

    public float getAltitude() { return prefs.getFloat("altitude", 0f); }

    public java.lang.String getCachedString() { return prefs.getString("cachedString", null); }

    public java.lang.String getCityName() { return prefs.getString("cityName", null); }

    public java.lang.String getCoordinates() { return prefs.getString("coordinates", null); }

    public com.veldafen.logic.LocationHelper.Credentials getCredentials() {
        String json = prefs.getString("credentials", null);
        return json == null ? null : new com.google.gson.Gson().fromJson(json, com.veldafen.logic.LocationHelper.Credentials.class);
    }

    public java.lang.String getEe110Logic() { return prefs.getString("cachedString", null); }

    public java.lang.String getEe110LogicCache() { return prefs.getString("cachedString", null); }

    public java.lang.String getEe110LogicJson() { return prefs.getString("cachedString", null); }

    public java.lang.String getGestureCode(android.content.Context a0) { return prefs.getString("gesturePattern", null); }

    public java.lang.String getGesturePattern(android.content.Context a0) { return prefs.getString("gesturePattern", null); }

    public double getGpsX() {
        String value = prefs.getString("gpsX", null);
        return value == null ? 0 : Double.parseDouble(value);
    }

    public double getGpsY() {
        String value = prefs.getString("gpsY", null);
        return value == null ? 0 : Double.parseDouble(value);
    }

    public static com.veldafen.logic.LocationHelper getInstance(android.content.Context a0) {
        android.content.Context app = a0.getApplicationContext() == null ? a0 : a0.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocationHelper(app);
        }
        return instance;
    }

    public java.lang.String getLastAddress() { return prefs.getString("lastAddress", null); }

    public long getLastLoginTime() { return prefs.getLong("lastLoginTime", 0L); }

    public float getLatitude() { return prefs.getFloat("latitude", 0f); }

    public java.lang.String getLoginMode() { return prefs.getString("loginMode", null); }

    public float getLongitude() { return prefs.getFloat("longitude", 0f); }

    public java.lang.String getPendingToast() { return prefs.getString("pendingToast", null); }

    public com.veldafen.logic.LocationHelper.Credentials getSavedCredentials() {
        String json = prefs.getString("savedCredentials", null);
        return json == null ? null : new com.google.gson.Gson().fromJson(json, com.veldafen.logic.LocationHelper.Credentials.class);
    }

    public java.lang.String getSavedVersion() { return prefs.getString("savedVersion", null); }

    public long getServerOffset() { return getTimeOffset(); }

    public long getServerTimeOffset() { return getTimeOffset(); }

    /** The session the web pages take as cookie sid: the login's token. */
    public java.lang.String getSessionId() { return getToken(); }

    public java.lang.String getSummary() { return prefs.getString("summary", null); }

    public long getTimeDiff() { return getTimeOffset(); }

    public long getTimeOffset() { return prefs.getLong("timeOffset", 0L); }

    public java.lang.String getToken() { return prefs.getString("token", null); }

    public com.veldafen.bean.AttachUserResult getUser() {
        String json = prefs.getString("user", null);
        return json == null ? null : new com.google.gson.Gson().fromJson(json, com.veldafen.bean.AttachUserResult.class);
    }

    public java.lang.String getUserId() { return prefs.getString("userId", null); }

    public java.lang.String getUserName() { return prefs.getString("userName", null); }

    /** The house-agency privilege the main screen stores from the user info. */
    public boolean hasAgencyCollectRight() { return prefs.getBoolean("houseAgencyPrivilege", false); }

    public boolean hasAppliedHouseAgency() { return prefs.getBoolean("appliedHouseAgency", false); }

    /** The base library's check privilege the main screen stores from the user info. */
    public boolean hasCollectRight() { return prefs.getBoolean("baseCheckPrivilege", false); }

    public boolean hasRead(java.lang.String a0) { return prefs.getBoolean("read_" + a0, false); }

    public boolean isAgreementAccepted() { return prefs.getBoolean("agreed", false); }

    public boolean isBackAllTipHidden() { return prefs.getBoolean("backAllTipHidden", false); }

    public boolean isCollectAddress() { return prefs.getBoolean("collectAddress", false); }

    public boolean isFrontAllTipHidden() { return prefs.getBoolean("frontAllTipHidden", false); }

    public boolean isFrontCloseTipHidden() { return prefs.getBoolean("frontCloseTipHidden", false); }

    /** The guide (ShowWelcomePicture) ends with the policy agreed; nothing else marks it shown. */
    public boolean isGuideShown() { return isPolicyAgreed(); }

    public boolean isIgnoreCloseAction() { return prefs.getBoolean("ignoreCloseAction", false); }

    public boolean isLocationEnabled() { return prefs.getBoolean("locationEnabled", false); }

    public boolean isLocationUploadEnabled() { return prefs.getBoolean("locationUploadEnabled", false); }

    public boolean isLoggedIn() { return prefs.getBoolean("loggedIn", false); }

    public boolean isNoMoreTip() { return prefs.getBoolean("noMoreTip", false); }

    public boolean isPermissionTipShown(java.lang.String a0) { return prefs.getBoolean("permissionTipShown_" + a0, false); }

    public boolean isPolicyAgreed() { return prefs.getBoolean("agreed", false); }

    public boolean isRememberLogin() { return prefs.getBoolean("rememberLogin", false); }

    public boolean isTipDisabled() { return isNoMoreTip(); }

    public boolean isUploadTipEnabled() { return prefs.getBoolean("uploadTipEnabled", false); }

    public void markRead(java.lang.String a0, boolean a1) { prefs.edit().putBoolean("read_" + a0, a1).apply(); }

    public boolean needConfirm() { return prefs.getBoolean("confirm", false); }

    public void putInt(java.lang.String a0, int a1) { prefs.edit().putInt("int_" + a0, a1).apply(); }

    public void saveCredentials(com.veldafen.logic.LocationHelper.Credentials a0) { prefs.edit().putString("credentials", new com.google.gson.Gson().toJson(a0)).apply(); }

    public void saveDeliveryMethod(java.lang.String a0, int a1) { prefs.edit().putInt("deliveryMethod_" + a0, a1).apply(); }

    public void saveLaunchData(java.lang.String a0) { prefs.edit().putString("launchData", a0).apply(); }

    public void saveSelfPatrol(java.lang.String a0) { prefs.edit().putString("selfPatrol", a0).apply(); }

    public void saveVersion(java.lang.String a0) { prefs.edit().putString("savedVersion", a0).apply(); }

    public void setAddress(java.lang.String a0) { prefs.edit().putString("address", a0).apply(); }

    public void setAgreed(boolean a0) { prefs.edit().putBoolean("agreed", a0).apply(); }

    public void setAppliedHouseAgency(boolean a0) { prefs.edit().putBoolean("appliedHouseAgency", a0).apply(); }

    public void setBackAllTipHidden(boolean a0) { prefs.edit().putBoolean("backAllTipHidden", a0).apply(); }

    public void setBaseCheckPrivilege(boolean a0) { prefs.edit().putBoolean("baseCheckPrivilege", a0).apply(); }

    public void setCity(java.lang.String a0) { prefs.edit().putString("city", a0).apply(); }

    public void setCollectAddress(boolean a0) { prefs.edit().putBoolean("collectAddress", a0).apply(); }

    public void setDistrict(java.lang.String a0) { prefs.edit().putString("district", a0).apply(); }

    public void setForceLogin(boolean a0) { prefs.edit().putBoolean("forceLogin", a0).apply(); }

    public void setFrontAllTipHidden(boolean a0) { prefs.edit().putBoolean("frontAllTipHidden", a0).apply(); }

    public void setFrontCloseTipHidden(boolean a0) { prefs.edit().putBoolean("frontCloseTipHidden", a0).apply(); }

    public void setGestureFlag(boolean a0) { prefs.edit().putBoolean("gestureFlag", a0).apply(); }

    public void setGesturePattern(android.content.Context a0, java.lang.String a1) { prefs.edit().putString("gesturePattern", a1).apply(); }

    public void setHouseAgencyPrivilege(boolean a0) { prefs.edit().putBoolean("houseAgencyPrivilege", a0).apply(); }

    public void setIgnoreCloseAction(boolean a0) { prefs.edit().putBoolean("ignoreCloseAction", a0).apply(); }

    public void setLastTipTime(java.lang.String a0) { prefs.edit().putString("lastTipTime", a0).apply(); }

    public void setLastTipTime(long a0) { prefs.edit().putLong("lastTipTime", a0).apply(); }

    public void setLatitude(float a0) { prefs.edit().putFloat("latitude", a0).apply(); }

    public void setLocationEnabled(boolean a0) { prefs.edit().putBoolean("locationEnabled", a0).apply(); }

    public void setLoggedIn(boolean a0) { prefs.edit().putBoolean("loggedIn", a0).apply(); }

    public void setLoginExtra(java.lang.String a0) { prefs.edit().putString("loginExtra", a0).apply(); }

    public void setLongitude(float a0) { prefs.edit().putFloat("longitude", a0).apply(); }

    public void setNeedConfirm(boolean a0) { prefs.edit().putBoolean("needConfirm", a0).apply(); }

    public void setNoMoreTip(boolean a0, java.lang.String a1) { prefs.edit().putBoolean("noMoreTip", a0).putString("noMoreTipTime", a1).apply(); }

    public void setNoMoreTip(boolean a0, long a1) { prefs.edit().putBoolean("noMoreTip", a0).putLong("noMoreTipTime", a1).apply(); }

    public void setPendingToast(java.lang.String a0) { prefs.edit().putString("pendingToast", a0).apply(); }

    public void setPermissionTipShown(java.lang.String a0, boolean a1) { prefs.edit().putBoolean("permissionTipShown_" + a0, a1).apply(); }

    public void setPolicyRejected(boolean a0) { prefs.edit().putBoolean("policyRejected", a0).apply(); }

    public void setProvince(java.lang.String a0) { prefs.edit().putString("province", a0).apply(); }

    public void setRememberLogin(boolean a0) { prefs.edit().putBoolean("rememberLogin", a0).apply(); }

    public void setTimeOffset(long a0) { prefs.edit().putLong("timeOffset", a0).apply(); }

    public void setTimeSyncNeeded(boolean a0) { prefs.edit().putBoolean("timeSyncNeeded", a0).apply(); }

    public void setTipDisabled(boolean a0, java.lang.String a1) { setNoMoreTip(a0, a1); }

    public void setTipDisabled(boolean a0, long a1) { setNoMoreTip(a0, a1); }

    public void setTipTime(java.lang.String a0) { prefs.edit().putString("tipTime", a0).apply(); }

    public void setTipTime(long a0) { prefs.edit().putLong("tipTime", a0).apply(); }

    public void setToken(java.lang.String a0) { prefs.edit().putString("token", a0).apply(); }

    public void setUploadTipEnabled(boolean a0) { prefs.edit().putBoolean("uploadTipEnabled", a0).apply(); }

    public void setUser(com.veldafen.bean.AttachUserResult a0) { prefs.edit().putString("user", new com.google.gson.Gson().toJson(a0)).apply(); }

    public void setUserName(java.lang.String a0) { prefs.edit().putString("userName", a0).apply(); }

    public void updateTipTime(long a0) { prefs.edit().putLong("tipTime", a0).apply(); }

    public static class Credentials {

        private final String name;
        private final String password;

        public Credentials(java.lang.String a0, java.lang.String a1) {
            this.name = a0;
            this.password = a1;
        }

        public java.lang.String getName() { return name; }

        public java.lang.String getPassword() { return password; }

        public java.lang.String getUserName() { return name; }

        public java.lang.String getUsername() { return name; }
    }
}
