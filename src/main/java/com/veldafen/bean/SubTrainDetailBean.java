/*
 * Holds a boxed Long processorLine, which may be null, and an int trainingStatus that defaults to
 * 0.
 */
package com.veldafen.bean;

public class SubTrainDetailBean {

    private java.lang.Long processorLine;
    private int trainingStatus;

    public java.lang.Long getProcessorLine() { return processorLine; }

    public int getTrainingStatus() { return trainingStatus; }
}
