/*
 * Holds one task execution record as strings, most coded values paired with a _dictText companion,
 * plus a list of location points held as TaskLocationListDTO objects. The accessors only store and
 * return values. The one derived result is isTaskDone, which reads subTaskStatus. toString renders
 * the record as JSON-style text and nests the points through List.toString, which calls each
 * point's own toString.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;

public class TaskExecuteInfoDto extends BaseDto {
    private String executionCount;
    private String id;
    private String positionAccuracy;
    /**
     * Each _dictText field sits beside the field with the same stem, such as positionAccuracy.
     * Nothing here links or checks the pair, so each must be set on its own.
     */
    private String positionAccuracy_dictText;
    private String startTime;
    private String subCategory;
    private String subCategory_dictText;
    private String subTaskStatus;
    private String subTaskStatus_dictText;
    /**
     * May be null, which toString prints as a bare null for this key. An empty list prints as [].
     */
    private List<TaskLocationListDTO> taskLocationList;
    private String taskStatus;
    private String taskStatus_dictText;

    /**
     * One location point of the task. All six values, including the coordinates and pointOrder,
     * are strings, so any numeric parsing or ordering by pointOrder is left to the caller.
     */
    public static class TaskLocationListDTO extends BaseDto {

        private String address;
        private String id;
        private String latitude;
        private String longitude;
        private String pointOrder;
        private String type;

        public String getAddress() {
            return this.address;
        }

        public String getId() {
            return this.id;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public String getPointOrder() {
            return this.pointOrder;
        }

        public String getType() {
            return this.type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPointOrder(String pointOrder) {
            this.pointOrder = pointOrder;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Every value is wrapped in quotes, so a null field prints as the quoted text null rather
         * than a JSON null. Keys follow their own order, not the field order.
         */
        public String toString() {
            return "{\"address\":\"" + this.address + '\"' + ", \"latitude\":\"" + this.latitude + '\"' + ", \"pointOrder\":\"" + this.pointOrder + '\"' + ", \"id\":\"" + this.id + '\"' + ", \"type\":\"" + this.type + '\"' + ", \"longitude\":\"" + this.longitude + '\"' + '}';
        }
    }

    /**
     * Returns true for every subTaskStatus other than the exact string "3", null included. For
     * example, "3" gives false while "2" or null gives true. The match is exact, so " 3" with a
     * space also gives true.
     */
    public boolean isTaskDone() {
        return !"3".equals(getSubTaskStatus());
    }

    public String getExecutionCount() {
        return this.executionCount;
    }

    public String getId() {
        return this.id;
    }

    public String getPositionAccuracy() {
        return this.positionAccuracy;
    }

    public String getPositionAccuracy_dictText() {
        return this.positionAccuracy_dictText;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getSubCategory() {
        return this.subCategory;
    }

    public String getSubCategory_dictText() {
        return this.subCategory_dictText;
    }

    public String getSubTaskStatus() {
        return this.subTaskStatus;
    }

    public String getSubTaskStatus_dictText() {
        return this.subTaskStatus_dictText;
    }

    public List<TaskLocationListDTO> getTaskLocationList() {
        return this.taskLocationList;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public String getTaskStatus_dictText() {
        return this.taskStatus_dictText;
    }

    public void setExecutionCount(String executionCount) {
        this.executionCount = executionCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPositionAccuracy(String positionAccuracy) {
        this.positionAccuracy = positionAccuracy;
    }

    public void setPositionAccuracy_dictText(String positionAccuracy_dictText) {
        this.positionAccuracy_dictText = positionAccuracy_dictText;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategory_dictText(String subCategory_dictText) {
        this.subCategory_dictText = subCategory_dictText;
    }

    public void setSubTaskStatus(String subTaskStatus) {
        this.subTaskStatus = subTaskStatus;
    }

    public void setSubTaskStatus_dictText(String subTaskStatus_dictText) {
        this.subTaskStatus_dictText = subTaskStatus_dictText;
    }

    public void setTaskLocationList(List<TaskLocationListDTO> taskLocationList) {
        this.taskLocationList = taskLocationList;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskStatus_dictText(String taskStatus_dictText) {
        this.taskStatus_dictText = taskStatus_dictText;
    }

    /**
     * taskLocationList is the only value left unquoted, so the nested points appear as a bracketed
     * list of objects such as [{...}, {...}]. Every other value is quoted, including nulls.
     */
    public String toString() {
        return "{\"subTaskStatus\":\"" + this.subTaskStatus + '\"' + ", \"taskStatus_dictText\":\"" + this.taskStatus_dictText + '\"' + ", \"positionAccuracy_dictText\":\"" + this.positionAccuracy_dictText + '\"' + ", \"taskLocationList\":" + this.taskLocationList + ", \"positionAccuracy\":\"" + this.positionAccuracy + '\"' + ", \"executionCount\":\"" + this.executionCount + '\"' + ", \"subTaskStatus_dictText\":\"" + this.subTaskStatus_dictText + '\"' + ", \"startTime\":\"" + this.startTime + '\"' + ", \"id\":\"" + this.id + '\"' + ", \"taskStatus\":\"" + this.taskStatus + '\"' + ", \"subCategory\":\"" + this.subCategory + '\"' + ", \"subCategory_dictText\":\"" + this.subCategory_dictText + '\"' + '}';
    }
}
