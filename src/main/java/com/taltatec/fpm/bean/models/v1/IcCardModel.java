/*
 * Serializable record of one card: owner name, id card, address, community id, card serial, card
 * type, and a temporary-card flag with its activation and expiry dates. Every value is a string
 * except the flag, which defaults to false.
 */
package com.taltatec.fpm.bean.models.v1;

import java.io.Serializable;

public class IcCardModel implements Serializable {
    private boolean IsTempCard;     // 是否为临时卡
    private String Name;    //人员姓名
    private String idCard;    //人员身份证号
    private String Address;
    private String CommId;
    private String CardSerial;//卡号
    /**
     * CardType is a String, not a number, so callers must compare it as text, and a null value
     * matches neither documented code.
     */
    private String CardType;//卡类型: 0表示IC卡,1表示身份证卡
    private String ExpiredDate;     //非临时卡为空
    private String ActiveDate;  //临时卡的启用时间，非临时卡为空

    public String getCardSerial() {
        return CardSerial;
    }

    public void setCardSerial(String cardSerial) {
        CardSerial = cardSerial;
    }

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    /**
     * isIsTempCard/setIsTempCard and isTempCard/setTempCard further down both read and write the
     * same IsTempCard field, so a value set through either pair is seen by the other.
     */
    public boolean isIsTempCard() {
        return IsTempCard;
    }

    public void setIsTempCard(boolean isTempCard) {
        IsTempCard = isTempCard;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isTempCard() {
        return IsTempCard;
    }

    public void setTempCard(boolean tempCard) {
        IsTempCard = tempCard;
    }

    public String getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(String activeDate) {
        ActiveDate = activeDate;
    }

    public String getExpiredDate() {
        return ExpiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        ExpiredDate = expiredDate;
    }
}
