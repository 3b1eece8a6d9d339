/*
 * Describes the "my drone" registration form through FormItem annotations that TemplateParse reads
 * into an ordered list of form items. Most items are required single-select lists backed by
 * dictCode dictionaries. The model list is loaded from a dictUrl instead, and the firm item names
 * the finishedWay key as a dependency. The FIELD_ constants let other code refer to the same keys.
 */
package com.veldafen.guardcloud.bean.template;

import com.veldafen.guardcloud.annotation.FormItem;

import java.util.List;

/**
 * description: 我的无人机 模板
 */
public class MineUavTemplate {
    /**
     * The affiliation item has sort 1 while unitName has sort 2, even though unitName is declared
     * first. TemplateParse orders by sort, so the form shows affiliation first.
     */
    public static final String FIELD_AFFILIATION = "affiliation";
    /**
     * The unitName item sets isShow "0" yet still sets required "1". TemplateParse copies both
     * values unchanged, so any handling of a hidden required item happens wherever the parsed
     * items are used.
     */
    public static final String FIELD_UNIT_NAME = "unitName";
    /**
     * The uavType item sets no sort, so it falls back to FormItem's default sort value.
     */
    public static final String FIELD_UAV_TYPE = "uavType";
    /**
     * The firm item names this key in dependFieldForFormItemValue. TemplateParse copies that link
     * into the firm entry.
     */
    public static final String FIELD_FINISHED_WAY = "finishedWay";
    public static final String FIELD_FIRM = "firm";
    /**
     * The uavModel item sets no dictCode. It gets its options through dictUrl
     * app/uav/getModelList, using "model" as the display text and "id" as the value.
     */
    public static final String FIELD_UAV_MODEL = "uavModel";
    public static final String FIELD_SN_NUM = "snNum";
    public static final String FIELD_AFFILIATION_TYPE = "affiliationType";
    public static final String FIELD_PURPOSE = "purpose";
    public static final String FIELD_UAV_STATUS = "uavStatus";
    public static final String FIELD_REMARK = "remark";
    /**
     * Here the images field is a List<String>, while the certificate template uses a String.
     * TemplateParse reads only the annotation, so the field type does not change the parsed item.
     */
    public static final String FIELD_IMAGES = "images";

    /**
     * 单位信息
     */
    @FormItem(isShow = "0",required = "1",sort = 2, field = FIELD_UNIT_NAME, title = "单位名称")
    private String unitName;

    /**
     * 无人机归属
     */
    @FormItem(required = "1",component = "selectSingle",dictCode ="uav_affiliation",sort = 1, field = FIELD_AFFILIATION, title = "无人航空器归属")
    private String affiliation;

    /**
     * 无人机类型
     */
    @FormItem(required = "1",component = "selectSingle",dictCode ="uav_type",field = FIELD_UAV_TYPE, title = "无人航空器类型")
    private String uavType;

    /**
     * 成品方式
     */
    @FormItem(required = "1",component = "selectSingle",dictCode ="uav_finished_way",field= FIELD_FINISHED_WAY,title = "成品方式",sort = 3)
    private String finishedWay;

    /**
     * 生产厂商
     */
    @FormItem(required = "1",component = "selectSingle",dependFieldForFormItemValue = FIELD_FINISHED_WAY,dictCode = "uav_firm",sort = 4,field = FIELD_FIRM,title = "生产厂商")
    private String firm;

    /**
     * 型号
     */
    @FormItem(required = "1",component = "selectSingle",dictTextField = "model",dictValueField = "id",dictUrl = "app/uav/getModelList",sort = 5,field = FIELD_UAV_MODEL,title = "无人航空器型号")
    private String uavModel;

    /**
     * 序列号
     */
    @FormItem(required = "1",sort = 6,field = FIELD_SN_NUM,title = "飞控序列号")
    private String snNum;



    /**
     * 归属类型
     */
    @FormItem(required = "1",component = "selectSingle",dictCode = "uav_affiliation_type",sort = 7,field = FIELD_AFFILIATION_TYPE,title = "归属类型")
    private String affiliationType;
    /**
     * 用途
     */
    @FormItem(required = "1",component = "selectSingle",dictCode = "uav_purpose",sort = 8,field = FIELD_PURPOSE,title = "用途")
    private String purpose;
    /**
     * 状态
     */
    @FormItem(component = "selectSingle",dictCode = "uav_status",sort = 9,field = FIELD_UAV_STATUS,title = "状态")
    private String uavStatus;
    /**
     * 状态说明
     */
    @FormItem(sort = 10,field = FIELD_REMARK,title = "状态说明")
    private String remark;
    /**
     * 附件信息
     */
    @FormItem(required = "1",component = "images",sort = 11,field = FIELD_IMAGES,title = "附件信息",maxPic = 3,titleDesc = "说明：上传图片不超过3张，需包含飞控序列号和整机照片")
    private List<String> images;

}
