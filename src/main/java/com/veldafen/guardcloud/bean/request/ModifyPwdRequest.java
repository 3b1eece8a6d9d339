/*
 * Holds the values for a password change: old password, new password and its confirmation, plus a
 * workId, all strings with plain accessors. Nothing here checks that password and confirmPassword
 * match.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

public class ModifyPwdRequest extends BaseDto {
    private String confirmPassword;
    private String oldPassword;
    private String password;
    private String workId;

    public String getConfirmPassword() {
        return this.confirmPassword;
    }

    public String getOldPassword() {
        return this.oldPassword;
    }

    public String getPassword() {
        return this.password;
    }

    public String getWorkId() {
        return this.workId;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * Prints all four values quoted, in field order, with an unset value showing as the quoted
     * text null.
     */
    public String toString() {
        return "{\"confirmPassword\":\"" + this.confirmPassword + '\"' + ", \"oldPassword\":\"" + this.oldPassword + '\"' + ", \"password\":\"" + this.password + '\"' + ", \"workId\":\"" + this.workId + '\"' + '}';
    }
}
