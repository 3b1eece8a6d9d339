package com.veldafen.bean;

public class Node {

    public java.util.List<com.veldafen.bean.Node> getChildren() { return null; }

    public int getId() { return 0; }

    public java.lang.String getLevel() { return null; }

    public java.lang.String getLongId() { return null; }

    public java.lang.String getName() { return null; }

    public int getNum() { return 0; }

    public java.lang.String getParent() { return null; }

    public java.lang.String getTelephone() { return null; }

    public boolean isAllChildCheck() { return false; }

    public boolean isAllChildCheckWhenSearch(java.util.List a0) { return false; }

    public boolean isCheck() { return false; }

    public boolean isExpand() { return false; }

    public boolean isLeaf() { return false; }

    public boolean isLoaded() { return false; }

    public boolean isRoot() { return false; }

    public boolean isShared() { return false; }

    public boolean isUser() { return false; }

    public void setCheck(boolean a0) { }

    public void setChildren(java.util.List a0) { }

    public void setExpand(boolean a0) { }

    public void setLevel(java.lang.String a0) { }

    public void setLoaded(boolean a0) { }

    public void setParent(com.veldafen.bean.Node a0) { }
}
