package com.veldafen.bean;

public class PathBean {

    private java.lang.String address;
    private com.baidu.mapapi.search.route.PlanNode lat;
    private com.baidu.mapapi.search.route.PlanNode lon;

    public java.lang.String getAddress() { return address; }

    public com.baidu.mapapi.search.route.PlanNode getLat() { return lat; }

    public com.baidu.mapapi.search.route.PlanNode getLon() { return lon; }
}
