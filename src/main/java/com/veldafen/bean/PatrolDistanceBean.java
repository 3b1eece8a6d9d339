package com.veldafen.bean;

public class PatrolDistanceBean {

    public java.lang.String getCreate_time() { return null; }

    public float getMileage() { return 0; }

    public java.lang.String getSub_category_name() { return null; }

    public java.lang.String getSubject() { return null; }
}
