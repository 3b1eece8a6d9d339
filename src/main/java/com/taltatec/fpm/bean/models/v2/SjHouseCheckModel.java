/*
 * Holds one house check record as a mutable bean whose setters store values unchanged, with no
 * validation, copying or conversion. Identifiers and counts such as id, commid, parentId, userid,
 * roomcount and optStatus are int, so they read 0 when never set. The fields typed Object read
 * null when unset and carry no fixed type.
 */
package com.taltatec.fpm.bean.models.v2;

public class SjHouseCheckModel {

    /**
     * Because id is an int, an id of 0 cannot be told apart from one that was never set.
     */
    private int id;
    private int commid;
    private int parentId;
    private String addrcode;
    private String name;
    private String shortname;
    /**
     * commname is typed Object, as are equipcount, cameracount, checkStatus, onucount, commpath
     * and rentList; callers must test the runtime type before casting, since whatever the setter
     * receives is kept.
     */
    private Object commname;
    private int userid;
    /**
     * telPhone, certNo and username are stored exactly as given, with no masking or format check.
     */
    private String telPhone;
    private String certNo;
    private String username;
    private String htype;
    private String vlanAddr;
    private int roomcount;
    private Object equipcount;
    private Object cameracount;
    /**
     * optStatus is a primitive, unlike checkStatus, so it reads 0 rather than null when absent.
     */
    private int optStatus;
    private Object checkStatus;
    private Object onucount;
    private Object commpath;
    /**
     * rentList is Object rather than a typed list, so whatever was set, a list, some other object
     * or null, is what the getter returns.
     */
    private Object rentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommid() {
        return commid;
    }

    public void setCommid(int commid) {
        this.commid = commid;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getAddrcode() {
        return addrcode;
    }

    public void setAddrcode(String addrcode) {
        this.addrcode = addrcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public Object getCommname() {
        return commname;
    }

    public void setCommname(Object commname) {
        this.commname = commname;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHtype() {
        return htype;
    }

    public void setHtype(String htype) {
        this.htype = htype;
    }

    public String getVlanAddr() {
        return vlanAddr;
    }

    public void setVlanAddr(String vlanAddr) {
        this.vlanAddr = vlanAddr;
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    public Object getEquipcount() {
        return equipcount;
    }

    public void setEquipcount(Object equipcount) {
        this.equipcount = equipcount;
    }

    public Object getCameracount() {
        return cameracount;
    }

    public void setCameracount(Object cameracount) {
        this.cameracount = cameracount;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    public Object getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Object checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Object getOnucount() {
        return onucount;
    }

    public void setOnucount(Object onucount) {
        this.onucount = onucount;
    }

    public Object getCommpath() {
        return commpath;
    }

    public void setCommpath(Object commpath) {
        this.commpath = commpath;
    }

    public Object getRentList() {
        return rentList;
    }

    public void setRentList(Object rentList) {
        this.rentList = rentList;
    }
}
