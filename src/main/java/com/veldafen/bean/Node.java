/*
 * A node of a selectable tree: it links to its parent, holds a list of children, and carries
 * check, expand and loaded flags with an id, parent id, long id, name, level, count, telephone and
 * shared and user flags. isAllChildCheck answers from the node's own children list, while
 * isAllChildCheckWhenSearch answers from whatever list it is given, matching by parent reference,
 * so it works even when children was never filled. setParent and setChildren are independent, so
 * callers must keep both directions of a link in agreement themselves.
 */
package com.veldafen.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {

    private boolean check;
    /**
     * Starts as an empty list, but setChildren can replace it with null, which isAllChildCheck
     * treats the same as empty.
     */
    private List<Node> children = new ArrayList<Node>();
    private boolean expand;
    private String id;
    private int level;
    private boolean loaded;
    private String longId;
    private String name;
    private int num;
    private Node parent;
    private String pId;
    private boolean shared;
    private String telephone;
    private boolean user;

    public List<Node> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLongId() {
        return longId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public Node getParent() {
        return parent;
    }

    public String getpId() {
        return pId;
    }

    public String getTelephone() {
        return telephone;
    }

    /** Whether every child is checked (a node without children: whether it is). */
    public boolean isAllChildCheck() {
        if (children == null || children.isEmpty()) {
            return check;
        }
        // Stops at the first unchecked child: children checked, unchecked, checked return false at
        // the second, without looking at the third.
        for (Node child : children) {
            if (!child.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /** Whether every node of the list whose parent is this one is checked. */
    public boolean isAllChildCheckWhenSearch(List<Node> list) {
        for (Node node : list) {
            // Compares parents by reference, so a node whose pId equals this id but whose parent
            // field is null or another object is ignored; a null list throws NullPointerException
            // and an empty list gives true.
            if (node.getParent() == this && !node.isCheck()) {
                return false;
            }
        }
        return true;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Returns the user flag, so a node is a leaf exactly when it is a user, whatever its children
     * list holds.
     */
    public boolean isLeaf() {
        return user;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Depends only on the parent link; a node with pId set but no parent assigned still counts as
     * a root.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isUser() {
        return user;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel(String level) {
        // Parses with Integer.parseInt: "2" gives level 2, while null or non-numeric text throws
        // NumberFormatException and leaves level unchanged.
        this.level = Integer.parseInt(level);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
