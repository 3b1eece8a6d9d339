package com.veldafen.bean;

public class OnlineFJBean {

    private java.lang.String address;
    private boolean check;
    private double lat;
    private double lon;
    private java.lang.String orgname;
    private java.lang.String real_name;
    private java.lang.String telephone;
    private int type;
    private java.lang.String userGroupText;
    private java.lang.String user_id;
    private int usertype;

    public java.lang.String getAddress() { return address; }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public java.lang.String getOrgname() { return orgname; }

    public java.lang.String getReal_name() { return real_name; }

    public java.lang.String getTelephone() { return telephone; }

    public int getType() { return type; }

    public java.lang.String getUserGroupText() { return userGroupText; }

    public java.lang.String getUser_id() { return user_id; }

    public int getUsertype() { return usertype; }

    public boolean isCheck() { return check; }

    public void setCheck(boolean a0) { this.check = a0; }
}
