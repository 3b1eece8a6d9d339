/*
 * Holds one menu entry as a plain bean of strings, ints and a boolean, each read and written
 * through its own getter and setter. getRealUrl is the one method with logic: it treats the url
 * field as JSON text and parses it with the Gson instance shared through GsonManager to pull out a
 * nested "url" value. toString renders every field into brace-delimited, JSON-like text.
 */
package com.veldafen.guardcloud.bean.dto;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.veldafen.guardcloud.utils.GsonManager;

import base.BaseDto;

/**
 * Extends BaseDto and declares no constructor, so a new instance starts with null strings, zero
 * ints and a false leaf until its fields are set.
 */
public class SmallMenuDto extends BaseDto {

    private int permissionType;
    private String component;
    private String name;
    private String icon;
    private String id;
    /**
     * Not a plain address: getRealUrl expects JSON object text here, such as {"url":"home/index"},
     * and returns the inner value, in that case home/index.
     */
    private String url;
    private int menuStatus;
    private String secretKey;
    private String description;
    private String updateTime;
    private int delFlag;
    /**
     * Being a boolean, its getter is named isLeaf rather than getLeaf.
     */
    private boolean leaf;
    private String applicationClient;
    private String parentId;
    private String createBy;
    private String applicationModule;
    private String encryption;
    private String createTime;
    private String updateBy;
    /**
     * Like delFlag and menuStatus, this is a bare int whose values this class gives no meaning to;
     * it reads 0 until set.
     */
    private int enable;
    private String sysOrgCode;
    private int menuType;
    private String componentName;

    /**
     * The url field holds a JSON object; returns its "url" entry, or an empty string.
     */
    public String getRealUrl() {
        // Stays null when url is null or empty, because TextUtils.isEmpty is true for both;
        // parsing is then skipped and the method falls through to the empty-string return.
        JsonObject jsonObject=null;
        try {
            if(!TextUtils.isEmpty(url)){
                jsonObject= GsonManager.getInstance().getGson().fromJson(getUrl(), JsonObject.class);
            }
            // The has check guards the lookup, so a valid object without a "url" key, such as
            // {"name":"x"}, returns "" rather than failing.
            if (jsonObject!=null&&jsonObject.has("url")){
                // getAsString gives the text of a primitive entry, so {"url":5} yields "5".
                return jsonObject.get("url").getAsString();
            }
        } catch (JsonSyntaxException e) {
        }
        // Only JsonSyntaxException is caught; this empty string covers an empty url, an object
        // without the key, and malformed JSON text.
        return "";
    }

    public String getApplicationClient() {
        return applicationClient;
    }

    public String getApplicationModule() {
        return applicationModule;
    }

    public String getComponent() {
        return component;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getDescription() {
        return description;
    }

    public int getEnable() {
        return enable;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getMenuStatus() {
        return menuStatus;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSysOrgCode() {
        return sysOrgCode;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setApplicationClient(String applicationClient) {
        this.applicationClient = applicationClient;
    }

    public void setApplicationModule(String applicationModule) {
        this.applicationModule = applicationModule;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setMenuStatus(int menuStatus) {
        this.menuStatus = menuStatus;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSysOrgCode(String sysOrgCode) {
        this.sysOrgCode = sysOrgCode;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Values are concatenated without escaping: string fields sit inside quotes, so a null one
        // prints as "null" in quotes, while int and boolean fields appear bare, for example
        // "menuStatus":0 and "leaf":false.
        return "{" +
                "\"permissionType\":" +
                permissionType +
                ", \"component\":\"" +
                component +
                "\", \"name\":\"" +
                name +
                "\", \"icon\":\"" +
                icon +
                "\", \"id\":\"" +
                id +
                "\", \"url\":\"" +
                url +
                "\", \"menuStatus\":" +
                menuStatus +
                ", \"secretKey\":\"" +
                secretKey +
                "\", \"description\":\"" +
                description +
                "\", \"updateTime\":\"" +
                updateTime +
                "\", \"delFlag\":" +
                delFlag +
                ", \"leaf\":" +
                leaf +
                ", \"applicationClient\":\"" +
                applicationClient +
                "\", \"parentId\":\"" +
                parentId +
                "\", \"createBy\":\"" +
                createBy +
                "\", \"applicationModule\":\"" +
                applicationModule +
                "\", \"encryption\":\"" +
                encryption +
                "\", \"createTime\":\"" +
                createTime +
                "\", \"updateBy\":\"" +
                updateBy +
                "\", \"enable\":" +
                enable +
                ", \"sysOrgCode\":\"" +
                sysOrgCode +
                "\", \"menuType\":" +
                menuType +
                ", \"componentName\":\"" +
                componentName +
                "\"" +
                "}";
    }
}
