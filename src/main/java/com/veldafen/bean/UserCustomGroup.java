package com.veldafen.bean;

public class UserCustomGroup {

    private java.util.List<com.veldafen.bean.GroupUserDetail> children;
    private int id;
    private java.lang.String name;
    private int num;
    private java.lang.String onlineCount;
    private int type;

    public java.util.List<com.veldafen.bean.GroupUserDetail> getChildren() { return children; }

    public int getId() { return id; }

    public java.lang.String getName() { return name; }

    public int getNum() { return num; }

    public java.lang.String getOnlineCount() { return onlineCount; }

    public int getType() { return type; }

    public void setChildren(java.util.ArrayList<com.veldafen.bean.GroupUserDetail> a0) { this.children = a0; }
}
