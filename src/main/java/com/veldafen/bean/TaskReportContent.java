package com.veldafen.bean;

public class TaskReportContent {

    private java.lang.String content;

    public void setContent(java.lang.String a0) { this.content = a0; }
}
