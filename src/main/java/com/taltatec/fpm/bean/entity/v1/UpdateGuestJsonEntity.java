/*
 * Carries an owner id, an owner phone and a community id for a guest update. It does not extend
 * JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

public class UpdateGuestJsonEntity {

    /**
     * The owner id is a String here, whereas BlackListModel keeps OwnerId as an int. Any
     * conversion between the two is the caller's concern.
     */
    private String OwnerId;
    private String OwnerPhone;
    private String CommId;

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getOwnerPhone() {
        return OwnerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        OwnerPhone = ownerPhone;
    }

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }
}
