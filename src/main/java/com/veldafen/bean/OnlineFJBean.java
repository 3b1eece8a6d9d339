/*
 * Read-only description of one user with address, coordinates, organisation name, real name,
 * telephone, group text, user id and two int type codes, plus a check flag that is the only field
 * with a setter, so selection can be toggled without touching the rest. OnlineFJWrapper.Page
 * delivers these in its results list along with a count.
 */
package com.veldafen.bean;

public class OnlineFJBean {

    private String address;
    private boolean check;
    private double lat;
    private double lon;
    private String orgname;
    private String real_name;
    private String telephone;
    /**
     * type and usertype are separate ints, both 0 until set; nothing here relates them.
     */
    private int type;
    private String userGroupText;
    private String user_id;
    private int usertype;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getType() {
        return type;
    }

    public String getUserGroupText() {
        return userGroupText;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUsertype() {
        return usertype;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
