package com.veldafen.bean;

public class PublishTaskData {

    public java.lang.String getCount() { return null; }

    public java.util.List<com.veldafen.bean.NoticeBean> getResults() { return null; }

    public java.util.List<com.veldafen.bean.MyUsualTaskList> getSubTaskList() { return null; }

    public com.veldafen.bean.TaskListResult getTask() { return null; }

    public java.util.List<com.veldafen.bean.MyPublishTaskList> getTaskList() { return null; }
}
