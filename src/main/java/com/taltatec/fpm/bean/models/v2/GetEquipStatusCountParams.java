/*
 * Carries the filters of a device status count on the new platform: community, device type, and
 * the caller's role code and user id. All values are Strings, sent as set.
 */
package com.taltatec.fpm.bean.models.v2;

/**
 * The query of one of the new platform's lists.
 */
public class GetEquipStatusCountParams {
    private String commId;
    /**
     * The device type as text; which values the server accepts is not defined here.
     */
    private String devType;
    /**
     * The role code and userId describe the caller, not something being filtered for.
     */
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
