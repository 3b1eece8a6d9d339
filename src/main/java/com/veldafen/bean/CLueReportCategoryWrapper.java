package com.veldafen.bean;

public class CLueReportCategoryWrapper {

    public java.util.List<com.veldafen.bean.CLueReportCategoryWrapper> getChildren() { return null; }

    public java.lang.String getKey() { return null; }

    public java.lang.String getValue() { return null; }
}
