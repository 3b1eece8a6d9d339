package com.veldafen.bean;

public class TrainListBean {

    public java.lang.String getCreateTime() { return null; }

    public int getId() { return 0; }

    public java.util.List<java.lang.Object> getSlaveTrainingStatus() { return null; }

    public java.lang.String getSummary() { return null; }

    public java.lang.String getTitle() { return null; }

    public java.lang.Long getTotalTime() { return null; }
}
