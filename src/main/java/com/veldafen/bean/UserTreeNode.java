/*
 * Node of a recursive tree: children holds further UserTreeNode objects, so one root carries a
 * whole hierarchy. Each node has a key, a name, a count, a type and the hasSharedGroup flag,
 * exposed through getters only.
 */
package com.veldafen.bean;

public class UserTreeNode {

    private java.util.List<com.veldafen.bean.UserTreeNode> children;
    private boolean hasSharedGroup;
    private java.lang.String key;
    private java.lang.String name;
    private int num;
    private int type;

    public java.util.List<com.veldafen.bean.UserTreeNode> getChildren() { return children; }

    public java.lang.String getKey() { return key; }

    public java.lang.String getName() { return name; }

    public int getNum() { return num; }

    public int getType() { return type; }

    public boolean isHasSharedGroup() { return hasSharedGroup; }
}
