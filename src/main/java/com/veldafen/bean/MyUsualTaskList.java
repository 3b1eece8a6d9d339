/*
 * Holds one row of a task list: id, subject, begin and end times, execution status, subcategory
 * code and name, head count, a list of LocationList entries and an Achievement object. It only
 * stores and returns what the setters are given, and toString prints every field.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 任务列表数据实体类
 */
public class MyUsualTaskList {

    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without the setters.
     */
    int id;


    /**
     * Begin and end times are longs defaulting to 0. No check keeps taskBeginTime at or before
     * taskEndTime.
     */
    long taskBeginTime;


    /**
     * The status is a String, so comparisons must use equals rather than ==.
     */
    String execStatus;


    String taskSubject;


    List<LocationList> locationList;


    int taskNumOfPeople;


    String taskSubCategoryName;


    /**
     * taskSubCategory and taskSubCategoryName are set separately, so nothing keeps the two in
     * step.
     */
    String taskSubCategory;


    long taskEndTime;

    /**
     * Null until setAchievement is called.
     */
    Achievement achievement;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTaskBeginTime() {
        return taskBeginTime;
    }

    public void setTaskBeginTime(long taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(String execStatus) {
        this.execStatus = execStatus;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public List<LocationList> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<LocationList> locationList) {
        this.locationList = locationList;
    }

    public int getTaskNumOfPeople() {
        return taskNumOfPeople;
    }

    public void setTaskNumOfPeople(int taskNumOfPeople) {
        this.taskNumOfPeople = taskNumOfPeople;
    }

    public String getTaskSubCategoryName() {
        return taskSubCategoryName;
    }

    public void setTaskSubCategoryName(String taskSubCategoryName) {
        this.taskSubCategoryName = taskSubCategoryName;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public Achievement getAchievement() {
        return achievement;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    public String getTaskSubCategory() {
        return taskSubCategory;
    }

    public void setTaskSubCategory(String taskSubCategory) {
        this.taskSubCategory = taskSubCategory;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and unset references print as null.
        return "MyUsualTaskList{" +
                "id=" + id +
                ", taskBeginTime=" + taskBeginTime +
                ", execStatus='" + execStatus + '\'' +
                ", taskSubject='" + taskSubject + '\'' +
                ", locationList=" + locationList +
                ", taskNumOfPeople=" + taskNumOfPeople +
                ", taskSubCategoryName='" + taskSubCategoryName + '\'' +
                ", taskSubCategory='" + taskSubCategory + '\'' +
                ", taskEndTime=" + taskEndTime +
                ", achievement=" + achievement +
                '}';
    }
}
