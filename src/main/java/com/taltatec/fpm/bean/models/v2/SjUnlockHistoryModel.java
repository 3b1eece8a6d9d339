/*
 * Holds one unlock record: card number, community, device remark, house, owner, the renter's name,
 * certificate number and phone, and the unlock date. Every field is a String, and the class is
 * Serializable, so a record can be passed whole in an Intent or a Bundle.
 */
package com.taltatec.fpm.bean.models.v2;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjUnlockHistoryModel implements java.io.Serializable {
    private String cardNo;
    private String commName;
    /**
     * A remark text for the device that was unlocked, shown as sent.
     */
    private String equipRemark;
    private String houseName;
    private String ownerName;
    /**
     * rentCertno, rentName and rentTelphone describe the renter, while ownerName names the house
     * owner.
     */
    private String rentCertno;
    private String rentName;
    private String rentTelphone;
    /**
     * The date is kept as the server's text and is not parsed here, so any format change shows up
     * unchanged.
     */
    private String unlockDate;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getEquipRemark() {
        return equipRemark;
    }

    public void setEquipRemark(String equipRemark) {
        this.equipRemark = equipRemark;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getRentCertno() {
        return rentCertno;
    }

    public void setRentCertno(String rentCertno) {
        this.rentCertno = rentCertno;
    }

    public String getRentName() {
        return rentName;
    }

    public void setRentName(String rentName) {
        this.rentName = rentName;
    }

    public String getRentTelphone() {
        return rentTelphone;
    }

    public void setRentTelphone(String rentTelphone) {
        this.rentTelphone = rentTelphone;
    }

    public String getUnlockDate() {
        return unlockDate;
    }

    public void setUnlockDate(String unlockDate) {
        this.unlockDate = unlockDate;
    }

}
