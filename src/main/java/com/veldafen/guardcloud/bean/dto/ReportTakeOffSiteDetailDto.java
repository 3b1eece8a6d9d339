/*
 * Holds one take-off site record for a UAV flight: position, address, model with its dictionary
 * text, flight height, range, time window, images and snNum. Lombok generates a getter and setter
 * for each field, and toString renders every field as JSON-like text.
 */
package com.veldafen.guardcloud.bean.dto;

import java.util.List;

import base.BaseDto;
import lombok.Getter;
import lombok.Setter;

/**
 * 起飞地点经纬度详情
 */
@Getter
@Setter
public class ReportTakeOffSiteDetailDto extends BaseDto {
    //id
    private String id;
    //起飞地点
    private String address;
    //无人机标识
    private String uavId;
    //经度
    private String longitude;
    //纬度
    private String latitude;

    private String uavModel;
    private String uavModel_dictText;

    //飞行高度
    private String flyHight;
    //飞行范围
    private String flyRange;
    //飞行开始时间
    private String startTime;
    //飞行结束时间
    private String endTime;

    /**
     * Kept as a list of strings, and toString inserts it through the list's own toString, so its
     * entries appear unquoted.
     */
    private List<String> images;

    private String snNum;

    /**
     * Starts false here, and Lombok names its getter isIfUpdate() because it is a primitive
     * boolean.
     */
    private boolean ifUpdate = false;

    @Override
    public String toString() {
        return "{\"images\":" + images + ", \"address\":\"" + address + "\", \"flyHight\":\"" + flyHight
                + "\", \"latitude\":\"" + latitude + "\", \"snNum\":\"" + snNum + "\", \"uavModel\":\"" + uavModel
                + "\", \"flyRange\":\"" + flyRange + "\", \"uavModel_dictText\":\"" + uavModel_dictText
                + "\", \"startTime\":\"" + startTime + "\", \"ifUpdate\":" + ifUpdate + ", \"id\":\"" + id
                + "\", \"uavId\":\"" + uavId + "\", \"endTime\":\"" + endTime + "\", \"longitude\":\"" + longitude
                + "\"}";
    }
}
