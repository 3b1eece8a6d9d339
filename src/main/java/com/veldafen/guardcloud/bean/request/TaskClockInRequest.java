/*
 * Request body for clocking in on a task. It names the sub-task and the task location and sends
 * the position as latitude and longitude strings. The type string tells the server which kind of
 * clock-in this is; this class holds the value without checking it.
 */
package com.veldafen.guardcloud.bean.request;

import base.BaseDto;

/**
 * 任务打卡（签到、签退、巡逻点打卡）
 */
public class TaskClockInRequest extends BaseDto {
    private String subTaskId;
    private String taskLocationId;
    private String latitude;
    private String longitude;
    private String type;

    public String getSubTaskId() {
        return this.subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getTaskLocationId() {
        return this.taskLocationId;
    }

    public void setTaskLocationId(String taskLocationId) {
        this.taskLocationId = taskLocationId;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
