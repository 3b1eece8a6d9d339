package com.veldafen.bean;

public class PathBean {

    public java.lang.String getAddress() { return null; }

    public com.baidu.mapapi.search.route.PlanNode getLat() { return null; }

    public com.baidu.mapapi.search.route.PlanNode getLon() { return null; }
}
