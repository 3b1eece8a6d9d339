/*
 * Read-only row of six Strings: real name, telephone, creation time, check status text, and a user
 * group id with its text. Times and ids are not parsed, so comparing them as dates or numbers is
 * left to the caller.
 */
package com.veldafen.bean;

public class RegisterListInfo {

    private java.lang.String checkStatusText;
    private java.lang.String createdTime;
    private java.lang.String realName;
    private java.lang.String telephone;
    private java.lang.String userGroupId;
    private java.lang.String userGroupText;

    public java.lang.String getCheckStatusText() { return checkStatusText; }

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getRealName() { return realName; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getUserGroupId() { return userGroupId; }

    public java.lang.String getUserGroupText() { return userGroupText; }
}
