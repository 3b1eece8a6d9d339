package com.veldafen.bean;

public class TaskReportContent {

    /**
     * Has a setter but no getter; content cannot be read back through this class.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
