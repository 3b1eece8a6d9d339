/*
 * Groups the coordinate points recorded for one patrol action under its userCruiseId and
 * subTaskId, together with a mileage value. toString prints the two ids and the location list.
 */
package com.veldafen.bean;

import java.util.List;

public class PatrolLocation {

    // 巡逻行为id
    int userCruiseId;
    // 所属子任务id
    int subTaskId;
    // 坐标点列表
    List<CorePatrolLocation> locations;
    // 里程
    long mileage;

    /**
     * Mileage is a long with no unit fixed here, and it is 0 until set.
     */
    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public int getUserCruiseId() {
        return userCruiseId;
    }

    public void setUserCruiseId(int userCruiseId) {
        this.userCruiseId = userCruiseId;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    /**
     * Returns the stored list reference, which is null until setLocations is called.
     */
    public List<CorePatrolLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<CorePatrolLocation> locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return "PatrolLocation{" +
                "userCruiseId=" + userCruiseId +
                ", subTaskId=" + subTaskId +
                ", locations=" + locations +
                '}';
    }
}
