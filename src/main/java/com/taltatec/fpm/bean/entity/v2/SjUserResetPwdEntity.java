/*
 * Carries userId, oldPwd, newPwd and randomStr strings fixed by the constructor; there are no
 * getters or setters.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjUserResetPwdEntity {

    private String userId;
    private String oldPwd;
    private String newPwd;
    private String randomStr;


    public SjUserResetPwdEntity(String userId, String oldPwd, String newPwd, String randomStr) {
        this.userId = userId;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.randomStr = randomStr;
    }
}
