/*
 * Carries the filters of a rental history query on the new platform: community, keyword, and the
 * caller's role code and user id, all as Strings.
 */
package com.taltatec.fpm.bean.models.v2;

/**
 * The query of one of the new platform's lists.
 */
public class GetRentHistoryParams {
    private String commId;
    /**
     * A free-text search term; null when no keyword was set.
     */
    private String keyWord;
    private String roleCode;
    private String userId;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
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
