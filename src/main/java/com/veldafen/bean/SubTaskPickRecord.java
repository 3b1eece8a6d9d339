/*
 * Wraps a list of PublishSubTaskList entries under subTaskList, returned as stored.
 */
package com.veldafen.bean;

public class SubTaskPickRecord {

    private java.util.List<com.veldafen.bean.PublishSubTaskList> subTaskList;

    public java.util.List<com.veldafen.bean.PublishSubTaskList> getSubTaskList() { return subTaskList; }
}
