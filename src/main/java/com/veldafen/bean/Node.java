package com.veldafen.bean;

public class Node {

    private boolean allChildCheck;
    private boolean check;
    private java.util.List<com.veldafen.bean.Node> children;
    private boolean expand;
    private java.lang.String id;
    private boolean leaf;
    private int level;
    private boolean loaded;
    private java.lang.String longId;
    private java.lang.String name;
    private int num;
    private com.veldafen.bean.Node parent;
    private boolean root;
    private boolean shared;
    private java.lang.String telephone;
    private boolean user;

    public java.util.List<com.veldafen.bean.Node> getChildren() { return children; }

    public java.lang.String getId() { return id; }

    public int getLevel() { return level; }

    public java.lang.String getLongId() { return longId; }

    public java.lang.String getName() { return name; }

    public int getNum() { return num; }

    public com.veldafen.bean.Node getParent() { return parent; }

    public java.lang.String getTelephone() { return telephone; }

    public boolean isAllChildCheck() { return allChildCheck; }

    public boolean isAllChildCheckWhenSearch(java.util.List a0) { return false; }

    public boolean isCheck() { return check; }

    public boolean isExpand() { return expand; }

    public boolean isLeaf() { return leaf; }

    public boolean isLoaded() { return loaded; }

    public boolean isRoot() { return root; }

    public boolean isShared() { return shared; }

    public boolean isUser() { return user; }

    public void setCheck(boolean a0) { this.check = a0; }

    public void setChildren(java.util.List<com.veldafen.bean.Node> a0) { this.children = a0; }

    public void setExpand(boolean a0) { this.expand = a0; }

    public void setLevel(int a0) { this.level = a0; }

    public void setLevel(java.lang.String a0) { }

    public void setLoaded(boolean a0) { this.loaded = a0; }

    public void setParent(com.veldafen.bean.Node a0) { this.parent = a0; }
}
