package com.veldafen.bean;

public class TempPublishTaskBean {

    public java.util.List<java.lang.Object> getAddresses() { return null; }

    public java.lang.String getAttachFilePaths() { return null; }

    public java.lang.String getBeginTime() { return null; }

    public java.lang.String getCategory() { return null; }

    public java.lang.String getCategoryName() { return null; }

    public int getDelivery_method() { return 0; }

    public java.lang.String getDescription() { return null; }

    public java.lang.String getDuiCount() { return null; }

    public java.lang.String getEndTime() { return null; }

    public java.lang.String getMarkerInfo() { return null; }

    public java.lang.String getNowPersonCount() { return null; }

    public java.lang.String getPersonRangeCount() { return null; }

    public java.lang.String getReceiveBeginTime() { return null; }

    public java.lang.String getReceiveEndTime() { return null; }

    public java.lang.String getSelectCaptionIds() { return null; }

    public java.lang.String getSelectCaptionScopes() { return null; }

    public java.lang.String getSelectUserIds() { return null; }

    public java.lang.String getSelectUserScopes() { return null; }

    public java.lang.String getSubCategory() { return null; }

    public java.lang.String getSubCategoryName() { return null; }

    public java.lang.String getSubject() { return null; }

    public void setAddresses(java.lang.String a0) { }

    public void setAttachFilePaths(java.lang.String a0) { }

    public void setBeginTime(long a0) { }

    public void setCategory(java.lang.String a0) { }

    public void setCategoryName(java.lang.String a0) { }

    public void setCreatedTime(long a0) { }

    public void setDelivery_method(int a0) { }

    public void setDescription(java.lang.String a0) { }

    public void setDuiCount(java.lang.String a0) { }

    public void setEndTime(long a0) { }

    public void setId(int a0) { }

    public void setId(java.lang.String a0) { }

    public void setIxmChoose(boolean a0) { }

    public void setLeaders(java.lang.String a0) { }

    public void setLocations(java.lang.String a0) { }

    public void setMarkerInfo(java.lang.String a0) { }

    public void setMaxScore(int a0) { }

    public void setNowPersonCount(java.lang.String a0) { }

    public void setNumOfPeople(int a0) { }

    public void setPersonRangeCount(java.lang.String a0) { }

    public void setPoliceChoose(boolean a0) { }

    public void setReceiveBeginTime(long a0) { }

    public void setReceiveEndTime(long a0) { }

    public void setRoutes(java.lang.String a0) { }

    public void setSelectCaptionIds(java.lang.String a0) { }

    public void setSelectCaptionScopes(java.lang.String a0) { }

    public void setSelectUserIds(java.lang.String a0) { }

    public void setSelectUserScopes(java.lang.String a0) { }

    public void setStatus(int a0) { }

    public void setSubCategory(java.lang.String a0) { }

    public void setSubCategoryName(java.lang.String a0) { }

    public void setSubject(java.lang.String a0) { }

    public void setTplName(java.lang.String a0) { }

    public void setTtype(int a0) { }

    public void setType(java.lang.String a0) { }

    public void setUserScope(java.lang.String a0) { }
}
