/*
 * Holds one UAV record for selection: model, affiliation, purpose, organisation, owner and contact
 * details, and audit fields. It also carries type, status and handling codes with their dictionary
 * descriptions, plus query text, unit name and attachment ids. Lombok generates accessors for each
 * field. As a DictItem the object offers its model description through provideText, and toString
 * renders every field as JSON-like text.
 */
package com.veldafen.guardcloud.bean.dto;

import dict.DictItem;

import base.BaseDto;
import lombok.Getter;
import lombok.Setter;

/**
 * 无人机信息
 */
@Getter
@Setter
public class SelectUavDto extends BaseDto implements DictItem {
    //无人机型号
    private String uavModel;
    //无人机所属关系
    private String affiliation;
    //无人机用途
    private String purpose;
    //所属单位
    private String firm;
    //备注
    private String remark;
    //删除标识
    private int delFlag;
    //id
    private String id;
    //无人机编号
    private String snNum;
    //所属人id
    private String personId;
    //证书编号
    private String certNo;
    //所属人
    private String name;
    //联系电话
    private String phone;
    //创建人
    private String createBy;
    //创建时间
    private String createTime;
    //更新人
    private String updateBy;
    //更新时间
    private String updateTime;
    //所属单位系统代码
    private String sysOrgCode;
    //无人机型号字典
    private String uavModel_dictText;
    //无人机用途字典
    private String purpose_dictText;
    //所属关系字典
    private String affiliation_dictText;
    //所属单位字典
    private String firm_dictText;
    //无人机类型
    private String uavType;
    //无人机隶属关系
    private String affiliationType;
    //处置情况
    private String finishedWay;
    //无人机状态
    private String uavStatus;
    //查询条件
    private String query;
    //处置情况字典描述
    private String finishedWay_dictText;
    //无人机状态字典描述
    private String uavStatus_dictText;
    //无人机类型字典描述
    private String uavType_dictText;
    //无人机隶属类型
    private String affiliationType_dictText;
    //用户单位
    private String unitName;

    /**
     * annexIds is a single String, not a list, like the field of the same name in the declaration
     * DTO.
     */
    private String annexIds;

    @Override
    public String provideText() {
        // Returns the model's dictionary description rather than the raw uavModel code, so an item
        // whose uavModel_dictText is null yields null text.
        return uavModel_dictText;
    }

    @Override
    public String toString() {
        // Fields appear in an order unrelated to their declaration. delFlag is written bare
        // because it is an int, and it shows 0 when never set. Every String is quoted, and a null
        // one shows as null inside quotes.
        return "{\"purpose\":\"" + purpose + "\", \"remark\":\"" + remark + "\", \"delFlag\":" + delFlag
                + ", \"uavModel_dictText\":\"" + uavModel_dictText + "\", \"firm\":\"" + firm
                + "\", \"affiliationType_dictText\":\"" + affiliationType_dictText + "\", \"updateBy\":\"" + updateBy
                + "\", \"affiliation\":\"" + affiliation + "\", \"firm_dictText\":\"" + firm_dictText
                + "\", \"uavStatus\":\"" + uavStatus + "\", \"uavType_dictText\":\"" + uavType_dictText
                + "\", \"id\":\"" + id + "\", \"uavType\":\"" + uavType + "\", \"unitName\":\"" + unitName
                + "\", \"query\":\"" + query + "\", \"updateTime\":\"" + updateTime + "\", \"purpose_dictText\":\""
                + purpose_dictText + "\", \"snNum\":\"" + snNum + "\", \"uavModel\":\"" + uavModel + "\", \"certNo\":\""
                + certNo + "\", \"createBy\":\"" + createBy + "\", \"createTime\":\"" + createTime + "\", \"phone\":\""
                + phone + "\", \"uavStatus_dictText\":\"" + uavStatus_dictText + "\", \"finishedWay_dictText\":\""
                + finishedWay_dictText + "\", \"affiliationType\":\"" + affiliationType + "\", \"name\":\"" + name
                + "\", \"sysOrgCode\":\"" + sysOrgCode + "\", \"finishedWay\":\"" + finishedWay + "\", \"personId\":\""
                + personId + "\", \"affiliation_dictText\":\"" + affiliation_dictText + "\", \"annexIds\":\"" + annexIds
                + "\"}";
    }
}
