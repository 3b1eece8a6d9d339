/*
 * Groups one training record: a TrainListBean, a SubTrainDetailBean, a list of TrainScope and a
 * list of FileModel, each with a plain getter and setter. List getters return the stored list
 * itself, so caller edits change this object, and any value may be null. toString prints training,
 * trainScopeList and fileModels but leaves out trainingInfo.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 培训的描述
 */

public class TrainDetailWrapper {
    TrainListBean training;
    List<TrainScope> trainScopeList;
    List<FileModel> fileModels;
    SubTrainDetailBean trainingInfo;

    public SubTrainDetailBean getTrainingInfo() {
        return trainingInfo;
    }

    public void setTrainingInfo(SubTrainDetailBean trainingInfo) {
        this.trainingInfo = trainingInfo;
    }

    public TrainListBean getTraining() {
        return training;
    }

    public void setTraining(TrainListBean training) {
        this.training = training;
    }

    public List<TrainScope> getTrainScopeList() {
        return trainScopeList;
    }

    public void setTrainScopeList(List<TrainScope> trainScopeList) {
        this.trainScopeList = trainScopeList;
    }

    public List<FileModel> getFileModels() {
        return fileModels;
    }

    public void setFileModels(List<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    @Override
    public String toString() {
        return "TrainDetailWrapper{" +
                "training=" + training +
                ", trainScopeList=" + trainScopeList +
                ", fileModels=" + fileModels +
                '}';
    }
}
