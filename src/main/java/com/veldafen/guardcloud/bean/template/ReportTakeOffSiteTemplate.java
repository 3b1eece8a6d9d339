/*
 * Describes the take-off site report form through FormItem annotations that TemplateParse turns
 * into ordered form items. It covers the chosen drone, its read-only serial number, flight height
 * and range with hint text, a start and end dateTime, a map-picked address with coordinates, and
 * optional images.
 */
package com.veldafen.guardcloud.bean.template;

import com.veldafen.guardcloud.annotation.FormItem;

import java.util.List;

/**
 * description: 报备起飞点 模板
 */
public class ReportTakeOffSiteTemplate {
    /**
     * The snNum item sets isModify false, so its parsed entry is marked as not editable.
     */
    public static final String FIELD_SN_NUM = "snNum";
    public static final String FIELD_FLY_RANGE = "flyRange";
    /**
     * This key is spelled "flyHight", and the field that carries it is named unitName.
     * TemplateParse uses only the annotation's field value, so the Java field name has no effect
     * on the parsed item.
     */
    public static final String FIELD_FLY_HIGH = "flyHight";
    public static final String FIELD_START_TIME = "startTime";
    public static final String FIELD_END_TIME = "endTime";
    /**
     * The address item is a mapPoi component whose latitudeField and longitudeField name the keys
     * latitude and longitude. Those two keys are not among these constants.
     */
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_IMAGES = "images";
    /**
     * The uavId item sets no sort, sets isInterceptClick true, and uses showTextField
     * uavModel_dictText.
     */
    public static final String FIELD_UAV_ID = "uavId";

    /**
     * 无人航空器
     */
    @FormItem(required = "1",isInterceptClick = true,showTextField = "uavModel_dictText",component = "selectSingle",dictCode="uav_type",field = FIELD_UAV_ID, title = "无人航空器")
    private String uavId;

    /**
     * 飞控序列号
     */
    @FormItem(sort = 1,isModify = false,field = FIELD_SN_NUM, title = "飞控序列号")
    private String snNum;

    /**
     * 飞行范围
     */
    @FormItem(required = "1", sort = 3,hintText = "2000米以内",field = FIELD_FLY_RANGE, title = "飞行范围(m)")
    private String flyRange;

    /**
     * 飞行高度
     */
    @FormItem(required = "1", sort = 2,hintText = "500米以下",field = FIELD_FLY_HIGH, title = "飞行高度(m)")
    private String unitName;
    /**
     * 计划飞行开始时间
     */
    @FormItem(required = "1",component = "dateTime",sort = 4,field = FIELD_START_TIME,title = "开始飞行时间")
    private String startTime;

    /**
     * 计划飞行结束时间
     */
    @FormItem(required = "1",component = "dateTime",sort = 5,field = FIELD_END_TIME,title = "结束飞行时间")
    private String endTime;

    /**
     * 起飞位置/地址
     */
    @FormItem(required = "1",component = "mapPoi",field = FIELD_ADDRESS,latitudeField = "latitude",longitudeField = "longitude",sort = 6,title = "起飞位置")
    private String address;

    /**
     * 附件信息
     */
    @FormItem(component = "images",sort = 7,maxPic = 3,field = FIELD_IMAGES,title = "附件信息")
    private List<String> images;
}
