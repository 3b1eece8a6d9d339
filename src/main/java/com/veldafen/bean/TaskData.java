/*
 * Wraps a list of MyPublishTaskList entries under taskList, returned as stored.
 */
package com.veldafen.bean;

public class TaskData {

    private java.util.List<com.veldafen.bean.MyPublishTaskList> taskList;

    public java.util.List<com.veldafen.bean.MyPublishTaskList> getTaskList() { return taskList; }
}
