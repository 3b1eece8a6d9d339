/*
 * Holds one entry of a black-list result: the community, the message time and title, the person's
 * name, id card and address, and an owner id. It is the element type of BlackListJsonEntity.data.
 * Plain getters and setters only; nothing is checked.
 */
package com.taltatec.fpm.bean.entity.v1;

public class BlackListModel {

    /**
     * The fields start with a capital letter, but the accessors use camel-case names. Whether a
     * serializer writes the keys in one form or the other depends on whether it reads fields or
     * accessors.
     */
    private String CommId;
    private String MsgTime;
    private String Name;
    /**
     * This is the only field starting lowercase.
     */
    private String idCard;
    private String FullAddress;
    private String MsgTitle;
    /**
     * This is the only number here; it defaults to 0 when never set, while the String fields
     * default to null.
     */
    private int OwnerId;

    public String getCommId() {
        return CommId;
    }

    public void setCommId(String commId) {
        CommId = commId;
    }

    public int getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(int ownerId) {
        OwnerId = ownerId;
    }

    public String getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(String msgTime) {
        MsgTime = msgTime;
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

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }
}
