package com.veldafen.bean;

public class OnlineUser {

    private boolean check;
    private java.util.List<com.veldafen.bean.OnlineUser> chlidren;
    private java.lang.String code;
    private boolean customGroup;
    private int id;
    private java.lang.String name;
    private java.lang.String onlineCount;
    private int user_type;

    public java.util.List<com.veldafen.bean.OnlineUser> getChlidren() { return chlidren; }

    public java.lang.String getCode() { return code; }

    public int getId() { return id; }

    public java.lang.String getName() { return name; }

    public int getUser_type() { return user_type; }

    public boolean isCheck() { return check; }

    public boolean isCustomGroup() { return customGroup; }

    public void setCheck(boolean a0) { this.check = a0; }

    public void setChlidren(java.util.List a0) { this.chlidren = a0; }

    public void setCode(java.lang.String a0) { this.code = a0; }

    public void setCustomGroup(boolean a0) { this.customGroup = a0; }

    public void setId(int a0) { this.id = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }

    public void setOnlineCount(java.lang.String a0) { this.onlineCount = a0; }

    public void setUser_type(int a0) { this.user_type = a0; }
}
