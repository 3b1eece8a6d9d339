package com.veldafen.bean;

public class PersonBean {

    @TreeNodeCheck
    private boolean check;
    @TreeNodeId
    private java.lang.String id;
    @TreeNodeLongId
    private java.lang.String longId;
    @TreeNodeLabel
    private java.lang.String name;
    @TreeNodeNum
    private int num;
    @TreeNodePid
    private java.lang.String parentCode;
    @TreeNodeShared
    private boolean shared;
    @TreeNodeUser
    private boolean user;

    public java.lang.String getLongId() { return longId; }

    public void setCheck(boolean a0) { this.check = a0; }

    public void setId(java.lang.String a0) { this.id = a0; }

    public void setLongId(java.lang.String a0) { this.longId = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }

    public void setNum(int a0) { this.num = a0; }

    public void setNum(java.lang.String a0) { this.num = Integer.parseInt(a0); }

    public void setParentCode(java.lang.String a0) { this.parentCode = a0; }

    public void setShared(boolean a0) { this.shared = a0; }

    public void setUser(boolean a0) { this.user = a0; }
}
