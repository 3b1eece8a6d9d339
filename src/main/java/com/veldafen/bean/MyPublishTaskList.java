package com.veldafen.bean;

public class MyPublishTaskList {

    public java.lang.String getBeginTime() { return null; }

    public java.lang.String getCategoryName() { return null; }

    public java.lang.String getCompletedCount() { return null; }

    public java.lang.String getEndTime() { return null; }

    public int getId() { return 0; }

    public java.util.List<com.veldafen.bean.LocationList> getLocationList() { return null; }

    public java.util.List<com.veldafen.bean.LocationList> getLocationList2() { return null; }

    public int getNumOfPeople() { return 0; }

    public java.lang.String getSubCategoryName() { return null; }

    public java.lang.String getSubject() { return null; }

    public java.util.List<java.lang.Object> getTaskStatus() { return null; }
}
