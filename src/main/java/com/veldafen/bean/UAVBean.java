/*
 * Plain data holder for one UAV record. Each field is read and written only through its matching
 * getter and setter, with no checks and no copying, and the record nests lists of RentalFiles and
 * UAVTakeOffBean entries plus a single UAVSellBean.
 */
package com.veldafen.bean;

import java.util.List;

public class UAVBean {
    private int id;
    private int type;
    private int finishedWay;
    private String firm;
    private String uavModel;
    private String snNum;
    /**
     * A newly built bean leaves this at the int default 0, which the inline code reads as
     * personal, so an unset value can't be told apart from an explicit personal choice.
     */
    private int affiliationType;//0:个人 1：单位
    private int affiliation;  //单位id
    private int purpose;           //使用用途
    /**
     * Attachments are kept in two forms, these flat strings and the fileModels list; setting one
     * does not update the other.
     */
    private String fileIds;
    private String filePath;

    /**
     * Null until set; getFileModels and getUavStartPostionList return the stored list itself, so
     * changes made through them alter this bean.
     */
    private List<RentalFiles> fileModels;  //附件列表，docAdapter
    private List<UAVTakeOffBean> uavStartPostionList;

    private String uavMail;
    private String uavAddr;
    /**
     * Also null until set; setUavSalesRecord stores the given object by reference.
     */
    private UAVSellBean uavSalesRecord;//购买记录

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinishedWay() {
        return finishedWay;
    }

    public void setFinishedWay(int finishedWay) {
        this.finishedWay = finishedWay;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getUavModel() {
        return uavModel;
    }

    public void setUavModel(String uavModel) {
        this.uavModel = uavModel;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public int getAffiliationType() {
        return affiliationType;
    }

    public void setAffiliationType(int affiliationType) {
        this.affiliationType = affiliationType;
    }

    public int getPurpose() {
        return purpose;
    }

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<RentalFiles> getFileModels() {
        return fileModels;
    }

    public void setFileModels(List<RentalFiles> fileModels) {
        this.fileModels = fileModels;
    }

    public List<UAVTakeOffBean> getUavStartPostionList() {
        return uavStartPostionList;
    }

    public void setUavStartPostionList(List<UAVTakeOffBean> uavStartPostionList) {
        this.uavStartPostionList = uavStartPostionList;
    }

    public String getUavMail() {
        return uavMail;
    }

    public void setUavMail(String uavMail) {
        this.uavMail = uavMail;
    }

    public String getUavAddr() {
        return uavAddr;
    }

    public void setUavAddr(String uavAddr) {
        this.uavAddr = uavAddr;
    }

    public UAVSellBean getUavSalesRecord() {
        return uavSalesRecord;
    }

    public void setUavSalesRecord(UAVSellBean uavSalesRecord) {
        this.uavSalesRecord = uavSalesRecord;
    }

    /**
     * The accessors for affiliation sit here, apart from affiliationType; both are plain ints, and
     * nothing enforces any link between them.
     */
    public int getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(int affiliation) {
        this.affiliation = affiliation;
    }
}
