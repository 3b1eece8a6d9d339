/*
 * Read-only task record: subject, description, category and sub-category codes with their names,
 * tplName, a people count, leaders, addresses, routes, a list of LocationList points, and begin
 * and end times as longs. Addresses, leaders and routes are each a single String, so any list
 * inside them is packed as text.
 */
package com.veldafen.bean;

public class TaskMoludeBean {

    private java.lang.String addresses;
    /**
     * beginTime and endTime are primitive longs that read 0 when absent; this class does not check
     * that beginTime precedes endTime.
     */
    private long beginTime;
    private java.lang.String category;
    private java.lang.String categoryName;
    /**
     * creator is read through isCreator(), the boolean getter form, and defaults to false.
     */
    private boolean creator;
    private java.lang.String description;
    private long endTime;
    private int id;
    private java.lang.String leaders;
    private java.util.List<com.veldafen.bean.LocationList> locationList;
    private int numOfPeople;
    private java.lang.String routes;
    private java.lang.String subCategory;
    private java.lang.String subCategoryName;
    private java.lang.String subject;
    private java.lang.String tplName;

    public java.lang.String getAddresses() { return addresses; }

    public long getBeginTime() { return beginTime; }

    public java.lang.String getCategory() { return category; }

    public java.lang.String getCategoryName() { return categoryName; }

    public java.lang.String getDescription() { return description; }

    public long getEndTime() { return endTime; }

    public int getId() { return id; }

    public java.lang.String getLeaders() { return leaders; }

    public java.util.List<com.veldafen.bean.LocationList> getLocationList() { return locationList; }

    public int getNumOfPeople() { return numOfPeople; }

    public java.lang.String getRoutes() { return routes; }

    public java.lang.String getSubCategory() { return subCategory; }

    public java.lang.String getSubCategoryName() { return subCategoryName; }

    public java.lang.String getSubject() { return subject; }

    public java.lang.String getTplName() { return tplName; }

    public boolean isCreator() { return creator; }
}
