package com.veldafen.bean;

public class UserTreeNode {

    public java.util.List<com.veldafen.bean.Node> getChildren() { return null; }

    public java.lang.String getKey() { return null; }

    public java.lang.String getName() { return null; }

    public int getNum() { return 0; }

    public java.lang.String getType() { return null; }

    public boolean isHasSharedGroup() { return false; }
}
