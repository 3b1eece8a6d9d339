/*
 * Stores three physical-security checks as nullable Integer fields with plain accessors.
 */
package com.veldafen.bean;

/**
 * 物防措施
 */
public class JMPhysicsDefense {

    /**
     * Unlike the int items in the sibling checklists, these start as null, so an unset item can be
     * told apart from 0. Unboxing a getter result into int while it is null throws
     * NullPointerException.
     */
    private Integer windowsAndDoorsNotDeploy;//门窗是否配考勤刷卡设施
    private Integer safeCodeNotEnabled;//是否启用安全码
    private Integer defenseEquipmentNotDeploy;//防控设备是否按要求布设

    public Integer getWindowsAndDoorsNotDeploy() {
        return windowsAndDoorsNotDeploy;
    }

    public void setWindowsAndDoorsNotDeploy(Integer windowsAndDoorsNotDeploy) {
        this.windowsAndDoorsNotDeploy = windowsAndDoorsNotDeploy;
    }

    public Integer getSafeCodeNotEnabled() {
        return safeCodeNotEnabled;
    }

    public void setSafeCodeNotEnabled(Integer safeCodeNotEnabled) {
        this.safeCodeNotEnabled = safeCodeNotEnabled;
    }

    public Integer getDefenseEquipmentNotDeploy() {
        return defenseEquipmentNotDeploy;
    }

    public void setDefenseEquipmentNotDeploy(Integer defenseEquipmentNotDeploy) {
        this.defenseEquipmentNotDeploy = defenseEquipmentNotDeploy;
    }
}
