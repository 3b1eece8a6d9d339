package com.veldafen.bean;

public class Node {

    private boolean check;
    private java.util.List<com.veldafen.bean.Node> children = new java.util.ArrayList<com.veldafen.bean.Node>();
    private boolean expand;
    private java.lang.String id;
    private int level;
    private boolean loaded;
    private java.lang.String longId;
    private java.lang.String name;
    private int num;
    private com.veldafen.bean.Node parent;
    private java.lang.String pId;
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

    public java.lang.String getpId() { return pId; }

    public java.lang.String getTelephone() { return telephone; }

    /** Whether every child is checked (a node without children: whether it is). */
    public boolean isAllChildCheck() {
        if (children == null || children.isEmpty()) {
            return check;
        }
        for (com.veldafen.bean.Node child : children) {
            if (!child.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /** Whether every node of the list whose parent is this one is checked. */
    public boolean isAllChildCheckWhenSearch(java.util.List<com.veldafen.bean.Node> a0) {
        for (com.veldafen.bean.Node node : a0) {
            if (node.getParent() == this && !node.isCheck()) {
                return false;
            }
        }
        return true;
    }

    public boolean isCheck() { return check; }

    public boolean isExpand() { return expand; }

    public boolean isLeaf() { return user; }

    public boolean isLoaded() { return loaded; }

    public boolean isRoot() { return parent == null; }

    public boolean isShared() { return shared; }

    public boolean isUser() { return user; }

    public void setCheck(boolean a0) { this.check = a0; }

    public void setChildren(java.util.List<com.veldafen.bean.Node> a0) { this.children = a0; }

    public void setExpand(boolean a0) { this.expand = a0; }

    public void setLevel(int a0) { this.level = a0; }

    public void setLevel(java.lang.String a0) { this.level = Integer.parseInt(a0); }

    public void setLoaded(boolean a0) { this.loaded = a0; }

    public void setParent(com.veldafen.bean.Node a0) { this.parent = a0; }

    public void setId(java.lang.String a0) { this.id = a0; }

    public void setpId(java.lang.String a0) { this.pId = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }

    public void setLongId(java.lang.String a0) { this.longId = a0; }

    public void setNum(int a0) { this.num = a0; }

    public void setShared(boolean a0) { this.shared = a0; }

    public void setTelephone(java.lang.String a0) { this.telephone = a0; }

    public void setUser(boolean a0) { this.user = a0; }
}
