package com.veldafen.bean;

public class UserCustomGroup {

    public java.util.List<com.veldafen.bean.Node> getChildren() { return null; }

    public int getId() { return 0; }

    public java.lang.String getName() { return null; }

    public int getNum() { return 0; }

    public java.lang.String getOnlineCount() { return null; }

    public java.lang.String getType() { return null; }

    public void setChildren(java.util.ArrayList a0) { }
}
