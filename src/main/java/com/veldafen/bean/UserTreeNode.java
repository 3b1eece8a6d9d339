package com.veldafen.bean;

public class UserTreeNode {

    private java.util.List<com.veldafen.bean.Node> children;
    private boolean hasSharedGroup;
    private java.lang.String key;
    private java.lang.String name;
    private int num;
    private java.lang.String type;

    public java.util.List<com.veldafen.bean.Node> getChildren() { return children; }

    public java.lang.String getKey() { return key; }

    public java.lang.String getName() { return name; }

    public int getNum() { return num; }

    public java.lang.String getType() { return type; }

    public boolean isHasSharedGroup() { return hasSharedGroup; }
}
