/*
 * Same shape as PublishTaskData except that results holds RegisterUserInfo entries: a String
 * count, results, sub-task and task lists, and one TaskListResult, each returned as stored.
 */
package com.veldafen.bean;

public class RegisterUserInfoData {

    /**
     * count is a String rather than a number, so comparing it with results.size() requires parsing
     * it first.
     */
    private java.lang.String count;
    private java.util.List<com.veldafen.bean.RegisterUserInfo> results;
    private java.util.List<com.veldafen.bean.MyUsualTaskList> subTaskList;
    private com.veldafen.bean.TaskListResult task;
    private java.util.List<com.veldafen.bean.MyPublishTaskList> taskList;

    public java.lang.String getCount() { return count; }

    public java.util.List<com.veldafen.bean.RegisterUserInfo> getResults() { return results; }

    public java.util.List<com.veldafen.bean.MyUsualTaskList> getSubTaskList() { return subTaskList; }

    public com.veldafen.bean.TaskListResult getTask() { return task; }

    public java.util.List<com.veldafen.bean.MyPublishTaskList> getTaskList() { return taskList; }
}
