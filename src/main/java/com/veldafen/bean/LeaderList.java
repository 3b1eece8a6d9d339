/*
 * Read-only real name and telephone of one person, both Strings.
 */
package com.veldafen.bean;

public class LeaderList {

    private java.lang.String realName;
    private java.lang.String telephone;

    public java.lang.String getRealName() { return realName; }

    public java.lang.String getTelephone() { return telephone; }
}
