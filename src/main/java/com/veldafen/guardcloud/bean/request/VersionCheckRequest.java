/*
 * Builds a version-check request whose two fields start with defaults: the belonging system "1"
 * and the app's version name from AppUtils. @SerializedName makes Gson's JSON keys match the field
 * names.
 */
package com.veldafen.guardcloud.bean.request;

import com.veldafen.guardcloud.utils.AppUtils;

import base.BaseDto;

import com.google.gson.annotations.SerializedName;

/**
 * description: 版本检测 请求类
 */
public class VersionCheckRequest extends BaseDto{
    /**
     * 归属系统
     */
    @SerializedName("belongingSystem")
    private String belongingSystem = "1";

    /**
     * Read once for each new instance, when the object is constructed. setVersionNo replaces it
     * afterwards.
     */
    @SerializedName("versionNo")
    private String versionNo = AppUtils.getAppVersionName();

    public String getBelongingSystem() {
        return belongingSystem;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setBelongingSystem(String belongingSystem) {
        this.belongingSystem = belongingSystem;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    @Override
    public String toString() {
        return "{" +
                "\"belongingSystem\":\"" + belongingSystem + '\"' +
                ", \"versionNo\":\"" + versionNo + '\"' +
                '}';
    }

}
