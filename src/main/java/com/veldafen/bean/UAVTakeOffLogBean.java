/*
 * Read-only log row holding creation time, organization name and user name, all as Strings.
 */
package com.veldafen.bean;

public class UAVTakeOffLogBean {

    private java.lang.String createdTime;
    private java.lang.String orgName;
    private java.lang.String userName;

    public java.lang.String getCreatedTime() { return createdTime; }

    public java.lang.String getOrgName() { return orgName; }

    public java.lang.String getUserName() { return userName; }
}
