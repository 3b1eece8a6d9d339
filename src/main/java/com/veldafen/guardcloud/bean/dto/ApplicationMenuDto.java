/*
 * Holds one menu entry as a plain bean of string, int and boolean properties with matching getters
 * and setters. getParamsBundle turns the JSON object text in params into an Android Bundle whose
 * values are all strings. toString writes every field out as JSON-like text.
 */
package com.veldafen.guardcloud.bean.dto;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldafen.guardcloud.utils.GsonManager;
import com.veldafen.guardcloud.utils.LogUtils;

import java.util.Set;

import base.BaseDto;

import com.google.gson.annotations.SerializedName;

/**
 * 菜单 对象
 */
public class ApplicationMenuDto extends BaseDto {
    private String sysOrgCode;
    private String componentName;
    private int delFlag;
    private String component;
    private String name;
    private String icon;
    @SerializedName("forcesTypeId")
    private String forcesTypeId;
    private boolean leaf;
    private int permissionType;
    private String id;
    private int menuStatus;
    private String url;
    private String secretKey;
    private String description;
    private String encryption;
    private String updateTime;
    private String parentId;
    private String updateBy;
    private int enable;
    private String createBy;
    private String applicationModule;
    private String applicationClient;
    private int menuType;
    /**
     * JSON object text, for example {"type":"2"}; in this class only getParamsBundle parses it.
     */
    private String params;
    private String androidPath;
    private String createTime;
    /**
     * As with forcesTypeId, the key is fixed to "locationLimit" whatever naming policy Gson uses.
     */
    @SerializedName("locationLimit")
    private String locationLimit;

    /**
     * 获取json格式的参数字符串转化为bundle对象
     *
     * @return 参数集合
     */
    public Bundle getParamsBundle() {
        // Created before parsing, so every exit path, including the catch, returns a non-null
        // Bundle.
        Bundle bundle = new Bundle();
        try {
            // A null or empty params is replaced by "", which Gson parses to null, so the early
            // return below gives an empty Bundle. Text that is not a JSON object, such as [1,2] or
            // malformed input, throws and is handled by the catch.
            JsonObject jsonObject = GsonManager.getInstance()
                    .getGson()
                    .fromJson(TextUtils.isEmpty(getParams()) ? "" : getParams(), JsonObject.class);
            if (jsonObject == null) {
                return bundle;
            }
            // Each top-level key becomes one Bundle entry; nested objects are not flattened into
            // separate keys.
            Set<String> keySet = jsonObject.keySet();
            for (String key : keySet) {
                JsonElement element = jsonObject.get(key);
                // Primitives go in by their plain value: the string "2" is stored as 2 without
                // quotes and the number 5 becomes "5". Objects, arrays and JSON null are stored as
                // their JSON text, so {"ids":[1,2]} puts "[1,2]" and a null value puts "null".
                if (element.isJsonPrimitive()) {
                    bundle.putString(key, element.getAsString());
                } else {
                    bundle.putString(key, element.toString());
                }
            }
        } catch (Exception e) {
            // Parsing finishes before any key is added, so a parse failure leaves the Bundle
            // empty; the error is logged and not rethrown.
            LogUtils.error("转换菜单Json参数失败", e);
        }
        return bundle;
    }

    public String getAndroidPath() {
        return androidPath;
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

    public String getForcesTypeId() {
        return forcesTypeId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLocationLimit() {
        return locationLimit;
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

    /**
     * Read by getParamsBundle, which treats null the same as empty text.
     */
    public String getParams() {
        return params;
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

    /**
     * Boolean getter in the is-prefix form; if nothing sets the field it stays at the Java default
     * false.
     */
    public boolean isLeaf() {
        return leaf;
    }

    public void setAndroidPath(String androidPath) {
        this.androidPath = androidPath;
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

    public void setForcesTypeId(String forcesTypeId) {
        this.forcesTypeId = forcesTypeId;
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

    public void setLocationLimit(String locationLimit) {
        this.locationLimit = locationLimit;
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

    /**
     * New text here changes what the next getParamsBundle call returns, because the Bundle is
     * rebuilt from params on each call.
     */
    public void setParams(String params) {
        this.params = params;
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

    /**
     * Builds JSON-like text by concatenation: int and boolean fields appear unquoted and string
     * fields inside quotes, so a null name prints as "name":"null". The field order differs from
     * the declaration order.
     */
    @Override
    public String toString() {
        return "{" +
                "\"permissionType\":" + permissionType +
                ", \"component\":\"" + component + '\"' +
                ", \"name\":\"" + name + '\"' +
                ", \"icon\":\"" + icon + '\"' +
                ", \"id\":\"" + id + '\"' +
                ", \"url\":\"" + url + '\"' +
                ", \"menuStatus\":" + menuStatus +
                ", \"secretKey\":\"" + secretKey + '\"' +
                ", \"description\":\"" + description + '\"' +
                ", \"updateTime\":\"" + updateTime + '\"' +
                ", \"delFlag\":" + delFlag +
                ", \"leaf\":" + leaf +
                ", \"applicationClient\":\"" + applicationClient + '\"' +
                ", \"parentId\":\"" + parentId + '\"' +
                ", \"createBy\":\"" + createBy + '\"' +
                ", \"applicationModule\":\"" + applicationModule + '\"' +
                ", \"encryption\":\"" + encryption + '\"' +
                ", \"createTime\":\"" + createTime + '\"' +
                ", \"updateBy\":\"" + updateBy + '\"' +
                ", \"enable\":" + enable +
                ", \"sysOrgCode\":\"" + sysOrgCode + '\"' +
                ", \"menuType\":" + menuType +
                ", \"componentName\":\"" + componentName + '\"' +
                ", \"params\":\"" + params + '\"' +
                ", \"androidPath\":\"" + androidPath + '\"' +
                ", \"locationLimit\":\"" + locationLimit + '\"' +
                ", \"forcesTypeId\":\"" + forcesTypeId + '\"' +
                '}';
    }
}
