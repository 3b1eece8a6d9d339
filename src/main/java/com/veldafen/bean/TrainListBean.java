/*
 * Read-only training list row with id, title, summary, creation time and slave training status.
 * totalTime is a boxed Long that may be null, so unboxing it to a long without a null check throws
 * NullPointerException.
 */
package com.veldafen.bean;

public class TrainListBean {

    private java.lang.String createTime;
    private int id;
    private int slaveTrainingStatus;
    private java.lang.String summary;
    private java.lang.String title;
    private java.lang.Long totalTime;

    public java.lang.String getCreateTime() { return createTime; }

    public int getId() { return id; }

    public int getSlaveTrainingStatus() { return slaveTrainingStatus; }

    public java.lang.String getSummary() { return summary; }

    public java.lang.String getTitle() { return title; }

    public java.lang.Long getTotalTime() { return totalTime; }
}
