/*
 * Holds the technical-defense answers for one site as five nullable Integer flags, each read and
 * written through its own getter and setter pair. The flags do not share one meaning for 1. By the
 * field notes, 1 marks the problem as present for monitorDoNotInstall and
 * videoSaveLessThanThirtyDay, while for the other three 1 stands for 否. Check each field's note
 * before treating 1 as bad.
 */
package com.veldafen.bean;

/** [场所信息] - [技防信息] - [技防信息] */
public class JMTechnicalDefense {

    // 监控系统未安装(1未安装；0安装)
    private Integer monitorDoNotInstall;
    // 监控系统未正常同联网运行(1否；0是)
    private Integer monitorNotProperly;
    // 防范区图像资料保存期限是否少于30天(1是；0否)
    private Integer videoSaveLessThanThirtyDay;
    // 紧急报警系统是否未正常联网(1否；0是)
    private Integer emergencyAlarmNotProperly;
    // 是否未通过联网方式( 1 否 ；0是)
    private Integer emergencyAlarmNotNetworking;

    /**
     * Returns null, not 0, when the flag was never set, because the field is a boxed Integer;
     * unboxing that null into an int throws NullPointerException.
     */
    public Integer getMonitorDoNotInstall() {
        return monitorDoNotInstall;
    }

    public void setMonitorDoNotInstall(Integer monitorDoNotInstall) {
        this.monitorDoNotInstall = monitorDoNotInstall;
    }

    public Integer getMonitorNotProperly() {
        return monitorNotProperly;
    }

    public void setMonitorNotProperly(Integer monitorNotProperly) {
        this.monitorNotProperly = monitorNotProperly;
    }

    public Integer getVideoSaveLessThanThirtyDay() {
        return videoSaveLessThanThirtyDay;
    }

    public void setVideoSaveLessThanThirtyDay(Integer videoSaveLessThanThirtyDay) {
        this.videoSaveLessThanThirtyDay = videoSaveLessThanThirtyDay;
    }

    public Integer getEmergencyAlarmNotProperly() {
        return emergencyAlarmNotProperly;
    }

    public void setEmergencyAlarmNotProperly(Integer emergencyAlarmNotProperly) {
        this.emergencyAlarmNotProperly = emergencyAlarmNotProperly;
    }

    public Integer getEmergencyAlarmNotNetworking() {
        return emergencyAlarmNotNetworking;
    }

    public void setEmergencyAlarmNotNetworking(Integer emergencyAlarmNotNetworking) {
        this.emergencyAlarmNotNetworking = emergencyAlarmNotNetworking;
    }
}
