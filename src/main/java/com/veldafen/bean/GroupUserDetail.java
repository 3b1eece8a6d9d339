/*
 * Carries one member of a user's custom group: the group link, the user's identity, contact and
 * organisation fields, and two flags for selection and prior sharing. All state is plain fields
 * with getters and setters, and toString prints every field.
 */
package com.veldafen.bean;

public class GroupUserDetail {
    private int id;
    private int userCustomGroupId;
    private int userId;
    private String realName;
    private String userGroupText;
    private String policeCode;
    private String telephone;
    private String orgName;
    /**
     * Under JavaBeans naming the accessor pair isCheck/setCheck exposes this as a property called
     * check, not isCheck. Both boolean flags are false on a new object.
     */
    private boolean isCheck;//选中状态
    /**
     * This flag is read through isHasSharedGroup, so its bean property name is hasSharedGroup.
     */
    private boolean hasSharedGroup;//是否已共享过组

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getUserCustomGroupId() {
        return userCustomGroupId;
    }

    public void setUserCustomGroupId(int userCustomGroupId) {
        this.userCustomGroupId = userCustomGroupId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserGroupText() {
        return userGroupText;
    }

    public void setUserGroupText(String userGroupText) {
        this.userGroupText = userGroupText;
    }

    public String getPoliceCode() {
        return policeCode;
    }

    public void setPoliceCode(String policeCode) {
        this.policeCode = policeCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isHasSharedGroup() {
        return hasSharedGroup;
    }

    public void setHasSharedGroup(boolean hasSharedGroup) {
        this.hasSharedGroup = hasSharedGroup;
    }

    /**
     * Prints realName, policeCode and telephone verbatim, so any log line that prints this object
     * carries them.
     */
    @Override
    public String toString() {
        return "GroupUserDetail{" +
                "id=" + id +
                ", userCustomGroupId=" + userCustomGroupId +
                ", userId=" + userId +
                ", realName='" + realName + '\'' +
                ", userGroupText='" + userGroupText + '\'' +
                ", policeCode='" + policeCode + '\'' +
                ", telephone='" + telephone + '\'' +
                ", orgName='" + orgName + '\'' +
                ", isCheck=" + isCheck +
                ", hasSharedGroup=" + hasSharedGroup +
                '}';
    }
}
