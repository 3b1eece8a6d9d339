/*
 * Holds a guest's display fields plus the source row it came from, its card list and two flags.
 * Nine string fields start as empty strings, so their getters return "" rather than null until
 * overwritten, while CommId and Id start as null. The card list and source bean tie this model to
 * RoomRentsEntity row types, and the setters keep the very references handed to them.
 */
package com.taltatec.fpm.bean.models.v1;

import com.taltatec.fpm.bean.entity.v2.RoomRentsEntity;

import java.util.List;

public class GuestModel {
    /**
     * All string fields are public and also have accessors, so a direct write and a setter call
     * change the same value; a setter accepts null and will replace the empty-string default with
     * it.
     */
    public String CommId;
    public String Id;
    public String Name = "";
    public String IdCard = "";
    public String Address = "";
    public String Sex = "";
    public String Mobile = "";
    public String JZRQ = "";
    public String NZZQX = "";
    public String HeadImg = "";
    public String Room = "";
    /**
     * As in GuestDetailModel, CommId is reached through getCommunityId and setCommunityId, with no
     * getCommId pair.
     */
    public String getCommunityId() {
        return CommId;
    }

    public void setCommunityId(String communityId) {
        this.CommId = communityId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getJZRQ() {
        return JZRQ;
    }

    public void setJZRQ(String JZRQ) {
        this.JZRQ = JZRQ;
    }

    public String getNZZQX() {
        return NZZQX;
    }

    public void setNZZQX(String NZZQX) {
        this.NZZQX = NZZQX;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    private List<RoomRentsEntity.DataBean.RowsBean.CardListBean> cardList;

    /**
     * The getter returns the stored list object itself, so changes a caller makes to it show up
     * here; it stays null until setCardList runs.
     */
    public List<RoomRentsEntity.DataBean.RowsBean.CardListBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<RoomRentsEntity.DataBean.RowsBean.CardListBean> cardList) {
        this.cardList = cardList;
    }

    private RoomRentsEntity.DataBean.RowsBean mSourceBean ;

    public RoomRentsEntity.DataBean.RowsBean getSourceBean() {
        return mSourceBean;
    }

    public void setSourceBean(RoomRentsEntity.DataBean.RowsBean sourceBean) {
        this.mSourceBean = sourceBean;
    }

    /**
     * Both boolean flags default to false when never set.
     */
    private boolean netWorkUser;

    public boolean isNetWorkUser() {
        return netWorkUser;
    }

    public void setNetWorkUser(boolean netWorkUser) {
        this.netWorkUser = netWorkUser;
    }

    private boolean testSign; // 用来标记是否为测试数据

    public boolean isTestSign() {
        return testSign;
    }

    public void setTestSign(boolean testSign) {
        this.testSign = testSign;
    }

}
