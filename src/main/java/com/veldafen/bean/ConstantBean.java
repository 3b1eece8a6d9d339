/*
 * A configuration entry pairing a display text with a stored value and a remark, plus a selection
 * flag. NoticeBean.getInfoTypeTxt compares a notice's info type against cfgValue and returns the
 * matching cfgText, so cfgValue must hold the same code strings that notices carry.
 */
package com.veldafen.bean;

public class ConstantBean {

    private String cfgText;
    private String cfgValue;
    private boolean isSelect;
    private String remark;
    private boolean select;

    public String getCfgText() {
        return cfgText;
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCfgText(String cfgText) {
        this.cfgText = cfgText;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
