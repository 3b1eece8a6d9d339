/*
 * Holds one location fix as public, mutable fields with no accessors or checks. Speed and radius
 * come with hasSpeed and hasRadius flags, which the code filling the object sets.
 */
package com.veldafen.bean;

/**
 * 重点人员巡逻服务，记录位置信息类
 */

public class CorePatrolLocation {
    public double lat; // 纬度
    public double lon; // 经度
    public String address; // 地址
    public boolean hasSpeed; // 是否有速度
    public int locType; // 定位类型
    public float speed; // 速度
    public float radius; // 半径
    public boolean hasRadius; // 是否有半径
    public long timeStamp;

    /**
     * Lists the fields by name for logging; timeStamp is not part of the output.
     */
    @Override
    public String toString() {
        return "CorePatrolLocation{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", address='" + address + '\'' +
                ", hasSpeed=" + hasSpeed +
                ", locType=" + locType +
                ", speed=" + speed +
                ", radius=" + radius +
                ", hasRadius=" + hasRadius +
                '}';
    }
}
