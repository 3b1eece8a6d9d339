/*
 * Read-only summary of a published task: subject, category and subcategory names, begin and end
 * times as Strings, a status string, a people count, a completed count and two lists of
 * LocationList points.
 */
package com.veldafen.bean;

public class MyPublishTaskList {

    private java.lang.String beginTime;
    private java.lang.String categoryName;
    /**
     * completedCount and numOfPeople are independent ints, both 0 until set; nothing here relates
     * one to the other.
     */
    private int completedCount;
    private java.lang.String endTime;
    private int id;
    /**
     * locationList and locationList2 are independent lists of the same type; nothing here merges
     * them or keeps them in step, and either can be null.
     */
    private java.util.List<com.veldafen.bean.LocationList> locationList;
    private java.util.List<com.veldafen.bean.LocationList> locationList2;
    private int numOfPeople;
    private java.lang.String subCategoryName;
    private java.lang.String subject;
    private java.lang.String taskStatus;

    public java.lang.String getBeginTime() { return beginTime; }

    public java.lang.String getCategoryName() { return categoryName; }

    public int getCompletedCount() { return completedCount; }

    public java.lang.String getEndTime() { return endTime; }

    public int getId() { return id; }

    public java.util.List<com.veldafen.bean.LocationList> getLocationList() { return locationList; }

    public java.util.List<com.veldafen.bean.LocationList> getLocationList2() { return locationList2; }

    public int getNumOfPeople() { return numOfPeople; }

    public java.lang.String getSubCategoryName() { return subCategoryName; }

    public java.lang.String getSubject() { return subject; }

    public java.lang.String getTaskStatus() { return taskStatus; }
}
