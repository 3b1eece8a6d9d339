package com.veldafen.bean;

public class TaskBean {

    public static int WAIT_START;

    public void setAddress(java.lang.String a0) { }

    public void setTaskState(int a0) { }

    public void setTime(long a0) { }

    public void setTitle(java.lang.String a0) { }
}
