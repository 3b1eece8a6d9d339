package com.veldafen.logic;

public class LocationHelper {

    public void cacheString(java.lang.String a0) { }

    public java.lang.String getAddress() { return null; }

    public java.lang.String getAddressStr() { return null; }

    public float getAltitude() { return 0; }

    public java.lang.String getCachedString() { return null; }

    public java.lang.String getCityName() { return null; }

    public void getCoordinates() { }

    public com.veldafen.logic.LocationHelper.Credentials getCredentials() { return null; }

    public void getEe110Logic() { }

    public java.lang.String getEe110LogicCache() { return null; }

    public java.lang.String getEe110LogicJson() { return null; }

    public java.lang.String getGestureCode(android.content.Context a0) { return null; }

    public void getGesturePattern(android.content.Context a0) { }

    public double getGpsX() { return 0; }

    public double getGpsY() { return 0; }

    public static com.veldafen.logic.LocationHelper getInstance(android.app.Activity a0) { return null; }

    public static com.veldafen.logic.LocationHelper getInstance(android.app.Service a0) { return null; }

    public static com.veldafen.logic.LocationHelper getInstance(android.content.Context a0) { return null; }

    public void getLastAddress() { }

    public long getLastLoginTime() { return 0; }

    public double getLatitude() { return 0; }

    public void getLoginMode() { }

    public double getLongitude() { return 0; }

    public java.lang.String getPendingToast() { return null; }

    public com.veldafen.logic.LocationHelper.Credentials getSavedCredentials() { return null; }

    public void getSavedVersion() { }

    public void getServerOffset() { }

    public void getServerTimeOffset() { }

    public java.lang.String getSessionId() { return null; }

    public void getSummary() { }

    public void getTimeDiff() { }

    public void getTimeOffset() { }

    public java.lang.String getToken() { return null; }

    public void getUser() { }

    public java.lang.String getUserId() { return null; }

    public boolean hasAgencyCollectRight() { return false; }

    public boolean hasAppliedHouseAgency() { return false; }

    public boolean hasCollectRight() { return false; }

    public boolean hasRead(java.lang.String a0) { return false; }

    public boolean isAgreementAccepted() { return false; }

    public boolean isBackAllTipHidden() { return false; }

    public boolean isCollectAddress() { return false; }

    public boolean isFrontAllTipHidden() { return false; }

    public boolean isFrontCloseTipHidden() { return false; }

    public boolean isGuideShown() { return false; }

    public boolean isIgnoreCloseAction() { return false; }

    public boolean isLocationEnabled() { return false; }

    public boolean isLocationUploadEnabled() { return false; }

    public boolean isLoggedIn() { return false; }

    public boolean isNoMoreTip() { return false; }

    public boolean isPermissionTipShown(java.lang.String a0) { return false; }

    public boolean isPolicyAgreed() { return false; }

    public boolean isRememberLogin() { return false; }

    public boolean isTipDisabled() { return false; }

    public boolean isUploadTipEnabled() { return false; }

    public void markRead(java.lang.String a0, boolean a1) { }

    public boolean needConfirm() { return false; }

    public void putInt(java.lang.String a0, int a1) { }

    public void saveCredentials(com.veldafen.logic.LocationHelper.Credentials a0) { }

    public void saveDeliveryMethod(java.lang.String a0, int a1) { }

    public void saveLaunchData(java.lang.String a0) { }

    public void saveSelfPatrol(java.lang.String a0) { }

    public void saveVersion(java.lang.String a0) { }

    public void setAddress(java.lang.String a0) { }

    public void setAgreed(boolean a0) { }

    public void setAppliedHouseAgency(boolean a0) { }

    public void setBackAllTipHidden(boolean a0) { }

    public void setBaseCheckPrivilege(boolean a0) { }

    public void setCity(java.lang.String a0) { }

    public void setCollectAddress(boolean a0) { }

    public void setDistrict(java.lang.String a0) { }

    public void setForceLogin(boolean a0) { }

    public void setFrontAllTipHidden(boolean a0) { }

    public void setFrontCloseTipHidden(boolean a0) { }

    public void setGestureFlag(boolean a0) { }

    public void setGesturePattern(android.content.Context a0, java.lang.String a1) { }

    public void setHouseAgencyPrivilege(boolean a0) { }

    public void setIgnoreCloseAction(boolean a0) { }

    public void setLatitude(float a0) { }

    public void setLocationEnabled(boolean a0) { }

    public void setLoginExtra(java.lang.String a0) { }

    public void setLongitude(float a0) { }

    public void setNeedConfirm(boolean a0) { }

    public void setPendingToast(java.lang.String a0) { }

    public void setPermissionTipShown(java.lang.String a0, boolean a1) { }

    public void setProvince(java.lang.String a0) { }

    public void setRememberLogin(boolean a0) { }

    public void setTimeSyncNeeded(boolean a0) { }

    public void setUploadTipEnabled(boolean a0) { }

    public void updateTipTime(long a0) { }

    public static class Credentials {

        public Credentials(java.lang.String a0, java.lang.String a1) { }

        public java.lang.String getName() { return null; }

        public java.lang.String getPassword() { return null; }

        public java.lang.String getUserName() { return null; }

        public java.lang.String getUsername() { return null; }
    }
}
