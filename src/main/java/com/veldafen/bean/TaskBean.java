package com.veldafen.bean;

public class TaskBean {

    public static int WAIT_START;

    private java.lang.String address;
    private int taskState;
    private long time;
    private java.lang.String title;
    private int task_category;

    public java.lang.String getAddress() { return address; }

    public void setAddress(java.lang.String a0) { this.address = a0; }

    public void setTaskState(int a0) { this.taskState = a0; }

    public long getTime() { return time; }

    public void setTime(long a0) { this.time = a0; }

    public java.lang.String getTitle() { return title; }

    public void setTitle(java.lang.String a0) { this.title = a0; }

    public void setTask_category(int a0) { this.task_category = a0; }
}
