/*
 * Holds one saved monitoring-point entry: the point's id, name, owner, contact and the time it was
 * saved, with getters, setters and a toString.
 */
package com.veldafen.bean;

/**
 * 监控点收藏信息数据类
 */
public class MonitorPointCollectListBean {

    /**
     * 监控点id
     */
    int id;
    /**
     * 监控点名称
     */
    String monitorName;
    /**
     * 监控点主人
     */
    String monitorOwner;
    /**
     * 联系方式
     */
    String contactMode;
    /**
     * 收藏时间
     */
    long collTime;

    /**
     * Per the field note, this id belongs to the monitoring point, not to the saved entry itself.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getMonitorOwner() {
        return monitorOwner;
    }

    public void setMonitorOwner(String monitorOwner) {
        this.monitorOwner = monitorOwner;
    }

    public String getContactMode() {
        return contactMode;
    }

    public void setContactMode(String contactMode) {
        this.contactMode = contactMode;
    }

    /**
     * The save time is a long and reads 0 when never set.
     */
    public long getCollTime() {
        return collTime;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    @Override
    public String toString() {
        // Prints all five fields, with the string fields wrapped in single quotes.
        return "MonitorPointCollectListBean{" +
                "id=" + id +
                ", monitorName='" + monitorName + '\'' +
                ", monitorOwner='" + monitorOwner + '\'' +
                ", contactMode='" + contactMode + '\'' +
                ", collTime=" + collTime +
                '}';
    }
}
