/*
 * Holds the four string fields of a task result (msg, subTaskId, taskStatus and
 * taskStatus_dictText) with plain accessors and JSON-shaped toString output. It adds no checks or
 * conversions of its own.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;

public class GetTaskResultDto extends BaseDto {
    private String msg;
    private String subTaskId;
    private String taskStatus;
    private String taskStatus_dictText;

    public String getMsg() {
        return msg;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatus_dictText() {
        return taskStatus_dictText;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatus_dictText(String taskStatus_dictText) {
        this.taskStatus_dictText = taskStatus_dictText;
    }

    @Override
    public String toString() {
        // Keys print in a different order from the declarations, each value quoted, so a null
        // field shows as "null" inside quotes.
        return "{" +
                "\"msg\":\"" + msg + '\"' +
                ", \"taskStatus_dictText\":\"" + taskStatus_dictText + '\"' +
                ", \"subTaskId\":\"" + subTaskId + '\"' +
                ", \"taskStatus\":\"" + taskStatus + '\"' +
                '}';
    }

}
