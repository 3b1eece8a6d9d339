package com.veldafen.bean;

public class TaskCategoryBean {

    private boolean check;
    private java.util.List<com.veldafen.bean.TaskCategoryBean> chlidren;
    private java.lang.String code;
    private java.lang.String name;

    public java.util.List<com.veldafen.bean.TaskCategoryBean> getChlidren() { return chlidren; }

    public java.lang.String getCode() { return code; }

    public java.lang.String getName() { return name; }

    public boolean isCheck() { return check; }

    public void setCheck(boolean a0) { this.check = a0; }

    public void setCode(java.lang.String a0) { this.code = a0; }

    public void setName(java.lang.String a0) { this.name = a0; }
}
