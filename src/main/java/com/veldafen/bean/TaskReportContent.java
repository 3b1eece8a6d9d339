package com.veldafen.bean;

public class TaskReportContent {

    public void setContent(java.lang.String a0) { }
}
