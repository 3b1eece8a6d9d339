package com.veldafen.bean;

public class ConstantBean {

    private java.lang.String cfgText;
    private java.lang.String cfgValue;
    private boolean isSelect;
    private java.lang.String remark;
    private boolean select;

    public java.lang.String getCfgText() { return cfgText; }

    public java.lang.String getCfgValue() { return cfgValue; }

    public java.lang.String getRemark() { return remark; }

    public boolean isSelect() { return isSelect; }

    public void setCfgText(java.lang.String a0) { this.cfgText = a0; }

    public void setCfgValue(java.lang.String a0) { this.cfgValue = a0; }

    public void setIsSelect(boolean a0) { this.isSelect = a0; }

    public void setRemark(java.lang.String a0) { this.remark = a0; }
}
