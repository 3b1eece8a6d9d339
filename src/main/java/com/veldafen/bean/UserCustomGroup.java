/*
 * Describes one group: an id, a name, a type, a member number, an online count kept as text, and
 * the members in children. setChildren takes an ArrayList but stores it in the List field, so
 * getChildren returns that same list object, and a change made through either reference shows
 * through the other.
 */
package com.veldafen.bean;

import java.util.ArrayList;
import java.util.List;

public class UserCustomGroup {

    private List<GroupUserDetail> children;
    private int id;
    private String name;
    private int num;
    private String onlineCount;
    private int type;

    public List<GroupUserDetail> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public int getType() {
        return type;
    }

    public void setChildren(ArrayList<GroupUserDetail> children) {
        this.children = children;
    }
}
