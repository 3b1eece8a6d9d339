/*
 * Read-only status code, telephone and user group text; status is an int that defaults to 0.
 */
package com.veldafen.bean;

public class IXMResult {

    private int status;
    private java.lang.String telephone;
    private java.lang.String userGroupText;

    public int getStatus() { return status; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getUserGroupText() { return userGroupText; }
}
