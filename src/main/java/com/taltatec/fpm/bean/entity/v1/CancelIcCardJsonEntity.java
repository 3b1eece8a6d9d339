/*
 * Holds cardNum, commId and name as text with plain getters and setters.
 */
package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class CancelIcCardJsonEntity {
    /**
     * No constructor is declared, so a new instance has all three fields null until their setters
     * are called.
     */
    private String cardNum;
    private String commId;
    private String name;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
