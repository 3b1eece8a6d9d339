/*
 * Carries idCard, mobile and privateKey as plain strings with no checks; each stays null until its
 * setter runs, and every getter hands back exactly what was stored.
 */
package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class GetUserPasswordRequestEntity {
    private String idCard;
    private String mobile;
    private String privateKey;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

}
