/*
 * Carries the filters of a device list query on the new platform: community, device type, keyword,
 * online flag, and the caller's role code and user id. All six values are Strings.
 */
package com.taltatec.fpm.bean.models.v2;

/**
 * The query of one of the new platform's lists.
 */
public class GetEquipsParams {
    private String commId;
    private String devType;
    /**
     * A free-text search term, passed on exactly as it was set.
     */
    private String keyWord;
    /**
     * The online filter is text, not a boolean, so an unset value stays null.
     */
    private String onlineSign;
    private String roleCode;
    private String userId;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getOnlineSign() {
        return onlineSign;
    }

    public void setOnlineSign(String onlineSign) {
        this.onlineSign = onlineSign;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
