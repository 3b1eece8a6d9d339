package com.veldafen.bean;

public class SubTrainDetailBean {

    public java.lang.Long getProcessorLine() { return null; }

    public int getTrainingStatus() { return 0; }
}
