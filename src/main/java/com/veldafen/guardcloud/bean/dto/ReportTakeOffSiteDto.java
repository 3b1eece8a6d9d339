/*
 * Carries a user's flight declaration: audit fields, pilot identity and contact details, UAV snNum
 * and model, flight height, range, time window and take-off position. It also holds query text,
 * _begin/_end bounds for height and start time, and dictionary descriptions for model and
 * organisation. Lombok generates accessors for each field, and toString renders them in
 * declaration order as JSON-like text.
 */
package com.veldafen.guardcloud.bean.dto;

import base.BaseDto;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户申报信息
 */
@Getter
@Setter
public class ReportTakeOffSiteDto extends BaseDto {
    //id
    private String id;
    //创建者
    private String createBy;
    //创建时间
    private String createTime;
    //修改者
    private String updateBy;
    //修改时间
    private String updateTime;
    //所属单位id
    private String sysOrgCode;
    //无人机标识
    private String uavId;

    private String snNum;
    //飞行高度
    private String flyHight;
    //飞行范围
    private String flyRange;
    //飞行开始时间
    private String startTime;
    //飞行结束时间
    private String endTime;
    //飞行经度
    private String longitude;
    //飞行纬度
    private String latitude;
    //起飞地点
    private String address;
    //附件id
    private String annexIds;
    //飞手ID
    private String personId;
    //删除标记
    private String delFlag;
    //飞手姓名
    private String name;
    //飞手手机号码
    private String phone;
    //飞手证件号
    private String certNo;
    //飞机型号
    private String uavModel;
    //所属组织id
    private String firm;
    //当前查询字符串
    private String query;
    //飞行高度开始
    private String flyHight_begin;
    //飞行高度结束
    private String flyHight_end;
    //飞行开始时间_begin
    private String startTime_begin;
    //飞行开始时间_end
    private String startTime_end;
    //无人机型号字典描述
    private String uavModel_dictText;
    //所属组织字典描述
    private String firm_dictText;

    /**
     * Defaults to true, while the take-off site detail DTO starts it at false. As a primitive
     * boolean it is never null, and Lombok exposes it through isIfUpdate() and setIfUpdate().
     */
    private boolean ifUpdate = true;

    @Override
    public String toString() {
        // Values are joined by plain concatenation without escaping. Each String field is wrapped
        // in quotes, so a null field shows as the text null inside quotes, and ifUpdate alone is
        // left unquoted as a JSON boolean.
        return "{\"id\":\"" + id + "\", \"createBy\":\"" + createBy + "\", \"createTime\":\"" + createTime
                + "\", \"updateBy\":\"" + updateBy + "\", \"updateTime\":\"" + updateTime + "\", \"sysOrgCode\":\""
                + sysOrgCode + "\", \"uavId\":\"" + uavId + "\", \"snNum\":\"" + snNum + "\", \"flyHight\":\""
                + flyHight + "\", \"flyRange\":\"" + flyRange + "\", \"startTime\":\"" + startTime
                + "\", \"endTime\":\"" + endTime + "\", \"longitude\":\"" + longitude + "\", \"latitude\":\"" + latitude
                + "\", \"address\":\"" + address + "\", \"annexIds\":\"" + annexIds + "\", \"personId\":\"" + personId
                + "\", \"delFlag\":\"" + delFlag + "\", \"name\":\"" + name + "\", \"phone\":\"" + phone
                + "\", \"certNo\":\"" + certNo + "\", \"uavModel\":\"" + uavModel + "\", \"firm\":\"" + firm
                + "\", \"query\":\"" + query + "\", \"flyHight_begin\":\"" + flyHight_begin + "\", \"flyHight_end\":\""
                + flyHight_end + "\", \"startTime_begin\":\"" + startTime_begin + "\", \"startTime_end\":\""
                + startTime_end + "\", \"uavModel_dictText\":\"" + uavModel_dictText + "\", \"firm_dictText\":\""
                + firm_dictText + "\", \"ifUpdate\":" + ifUpdate + "}";
    }
}
