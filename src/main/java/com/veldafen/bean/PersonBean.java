/*
 * An entry whose fields carry TreeNode annotations matching Node's properties: TreeNodeLabel on
 * name, TreeNodePid on parentCode, and each other annotation on the field of the same name. Values
 * come in through setters, and only longId has a getter here.
 */
package com.veldafen.bean;

public class PersonBean {

    @TreeNodeCheck
    private boolean check;
    @TreeNodeId
    private String id;
    @TreeNodeLongId
    private String longId;
    @TreeNodeLabel
    private String name;
    @TreeNodeNum
    private int num;
    @TreeNodePid
    private String parentCode;
    @TreeNodeShared
    private boolean shared;
    @TreeNodeUser
    private boolean user;

    public String getLongId() {
        return longId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Parses with Integer.parseInt: "5" sets num to 5, while null or non-numeric text throws
     * NumberFormatException and leaves num unchanged.
     */
    public void setNum(String num) {
        this.num = Integer.parseInt(num);
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
