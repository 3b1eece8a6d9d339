package com.veldafen.bean;

import java.util.List;

/**
 * An entry that nests further OnlineUser entries under chlidren, forming a tree, with code, id,
 * name, user type, custom-group and check flags and an online count. onlineCount has a setter but
 * no getter, and chlidren is null until set, so code walking the tree must check each level for
 * null.
 */
public class OnlineUser {

    private boolean check;
    /**
     * The field and its accessors keep the spelling chlidren, so callers must use getChlidren and
     * setChlidren.
     */
    private List<OnlineUser> chlidren;
    private String code;
    private boolean customGroup;
    private int id;
    private String name;
    private String onlineCount;
    private int user_type;

    public List<OnlineUser> getChlidren() {
        return chlidren;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUser_type() {
        return user_type;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isCustomGroup() {
        return customGroup;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChlidren(List chlidren) {
        this.chlidren = chlidren;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomGroup(boolean customGroup) {
        this.customGroup = customGroup;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
