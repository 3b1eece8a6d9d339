package com.veldafen.bean;

public class SubTaskPickRecord {

    public java.util.List<com.veldafen.bean.PublishSubTaskList> getSubTaskList() { return null; }
}
