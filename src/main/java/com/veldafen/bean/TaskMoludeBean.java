package com.veldafen.bean;

public class TaskMoludeBean {

    public java.util.List<java.lang.Object> getAddresses() { return null; }

    public java.lang.String getBeginTime() { return null; }

    public java.lang.String getCategory() { return null; }

    public java.lang.String getCategoryName() { return null; }

    public java.lang.String getDescription() { return null; }

    public java.lang.String getEndTime() { return null; }

    public int getId() { return 0; }

    public java.lang.String getLeaders() { return null; }

    public java.util.List<com.veldafen.bean.LocationList> getLocationList() { return null; }

    public int getNumOfPeople() { return 0; }

    public java.lang.String getRoutes() { return null; }

    public java.lang.String getSubCategory() { return null; }

    public java.lang.String getSubCategoryName() { return null; }

    public java.lang.String getSubject() { return null; }

    public java.lang.String getTplName() { return null; }

    public boolean isCreator() { return false; }
}
