package com.veldafen.bean;

public class TaskData {

    public java.util.List<com.veldafen.bean.MyPublishTaskList> getTaskList() { return null; }
}
