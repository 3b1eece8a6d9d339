/*
 * Carries username, password and randomStr strings set by the constructor, with no accessors.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjUserLogin {
    private String username;
    private String password;
    private String randomStr;

    public SjUserLogin(String username, String password, String randomStr) {
        this.username = username;
        this.password = password;
        this.randomStr = randomStr;
    }
}
