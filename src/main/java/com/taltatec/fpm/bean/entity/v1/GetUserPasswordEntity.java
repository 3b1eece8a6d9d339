/*
 * Adds user and password strings to the code and msg inherited from JsonEntity, so one object
 * carries both the reply outcome and the credentials.
 */
package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetUserPasswordEntity extends JsonEntity {
    private String password;
    private String user;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
