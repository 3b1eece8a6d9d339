package com.veldafen.bean;

public class TempPublishTaskBean {

    private java.lang.String addresses;
    private java.lang.String attachFilePaths;
    private long beginTime;
    private java.lang.String category;
    private java.lang.String categoryName;
    private long createdTime;
    private int delivery_method;
    private java.lang.String description;
    private java.lang.String duiCount;
    private long endTime;
    private int id;
    private boolean ixmChoose;
    private java.lang.String leaders;
    private java.lang.String locations;
    private java.lang.String markerInfo;
    private int maxScore;
    private java.lang.String nowPersonCount;
    private int numOfPeople;
    private java.lang.String personRangeCount;
    private boolean policeChoose;
    private long receiveBeginTime;
    private long receiveEndTime;
    private java.lang.String routes;
    private java.lang.String selectCaptionIds;
    private java.lang.String selectCaptionScopes;
    private java.lang.String selectUserIds;
    private java.lang.String selectUserScopes;
    private int status;
    private java.lang.String subCategory;
    private java.lang.String subCategoryName;
    private java.lang.String subject;
    private java.lang.String tplName;
    private int ttype;
    private java.lang.String type;
    private java.lang.String userScope;

    public java.lang.String getAddresses() { return addresses; }

    public java.lang.String getAttachFilePaths() { return attachFilePaths; }

    public long getBeginTime() { return beginTime; }

    public java.lang.String getCategory() { return category; }

    public java.lang.String getCategoryName() { return categoryName; }

    public int getDelivery_method() { return delivery_method; }

    public java.lang.String getDescription() { return description; }

    public java.lang.String getDuiCount() { return duiCount; }

    public long getEndTime() { return endTime; }

    public java.lang.String getMarkerInfo() { return markerInfo; }

    public java.lang.String getNowPersonCount() { return nowPersonCount; }

    public java.lang.String getPersonRangeCount() { return personRangeCount; }

    public long getReceiveBeginTime() { return receiveBeginTime; }

    public long getReceiveEndTime() { return receiveEndTime; }

    public java.lang.String getSelectCaptionIds() { return selectCaptionIds; }

    public java.lang.String getSelectCaptionScopes() { return selectCaptionScopes; }

    public java.lang.String getSelectUserIds() { return selectUserIds; }

    public java.lang.String getSelectUserScopes() { return selectUserScopes; }

    public java.lang.String getSubCategory() { return subCategory; }

    public java.lang.String getSubCategoryName() { return subCategoryName; }

    public java.lang.String getSubject() { return subject; }

    public void setAddresses(java.lang.String a0) { this.addresses = a0; }

    public void setAttachFilePaths(java.lang.String a0) { this.attachFilePaths = a0; }

    public void setBeginTime(long a0) { this.beginTime = a0; }

    public void setCategory(java.lang.String a0) { this.category = a0; }

    public void setCategoryName(java.lang.String a0) { this.categoryName = a0; }

    public void setCreatedTime(long a0) { this.createdTime = a0; }

    public void setDelivery_method(int a0) { this.delivery_method = a0; }

    public void setDescription(java.lang.String a0) { this.description = a0; }

    public void setDuiCount(java.lang.String a0) { this.duiCount = a0; }

    public void setEndTime(long a0) { this.endTime = a0; }

    public void setId(int a0) { this.id = a0; }

    public void setId(java.lang.String a0) { }

    public void setIxmChoose(boolean a0) { this.ixmChoose = a0; }

    public void setLeaders(java.lang.String a0) { this.leaders = a0; }

    public void setLocations(java.lang.String a0) { this.locations = a0; }

    public void setMarkerInfo(java.lang.String a0) { this.markerInfo = a0; }

    public void setMaxScore(int a0) { this.maxScore = a0; }

    public void setNowPersonCount(java.lang.String a0) { this.nowPersonCount = a0; }

    public void setNumOfPeople(int a0) { this.numOfPeople = a0; }

    public void setPersonRangeCount(java.lang.String a0) { this.personRangeCount = a0; }

    public void setPoliceChoose(boolean a0) { this.policeChoose = a0; }

    public void setReceiveBeginTime(long a0) { this.receiveBeginTime = a0; }

    public void setReceiveEndTime(long a0) { this.receiveEndTime = a0; }

    public void setRoutes(java.lang.String a0) { this.routes = a0; }

    public void setSelectCaptionIds(java.lang.String a0) { this.selectCaptionIds = a0; }

    public void setSelectCaptionScopes(java.lang.String a0) { this.selectCaptionScopes = a0; }

    public void setSelectUserIds(java.lang.String a0) { this.selectUserIds = a0; }

    public void setSelectUserScopes(java.lang.String a0) { this.selectUserScopes = a0; }

    public void setStatus(int a0) { this.status = a0; }

    public void setSubCategory(java.lang.String a0) { this.subCategory = a0; }

    public void setSubCategoryName(java.lang.String a0) { this.subCategoryName = a0; }

    public void setSubject(java.lang.String a0) { this.subject = a0; }

    public void setTplName(java.lang.String a0) { this.tplName = a0; }

    public void setTtype(int a0) { this.ttype = a0; }

    public void setType(java.lang.String a0) { this.type = a0; }

    public void setUserScope(java.lang.String a0) { this.userScope = a0; }
}
