/*
 * Describes the pilot-certificate form through FormItem annotations on private fields. These
 * fields have no accessors; they only carry metadata for TemplateParse, which reads it by
 * reflection and turns it into FormItemTemplateDto entries ordered by sort. The FIELD_ constants
 * give other code the same keys that the annotations use.
 */
package com.veldafen.guardcloud.bean.template;

import com.veldafen.guardcloud.annotation.FormItem;

/**
 * description: 飞行员证书 模板类
 */
public class FlightCertificateTemplate {
    /**
     * Annotation attributes must be compile-time constants, so the annotations below can take
     * their field keys from these static final strings.
     */
    public static final  String FIELD_CERTIFICATE_NO = "certificateNo";
    public static final  String FIELD_VISA_TIME = "visaTime";
    public static final String FIELD_EFFECTIVE_TIME = "effectiveTime";
    public static final String FIELD_CERTIFICATE_LEVEL = "certificateLevel";
    public static final String FIELD_CERTIFICATE_STATUS = "certificateStatus";
    /**
     * The certificateType item that uses this key sets no sort. Its place in the parsed list
     * therefore depends on FormItem's default sort value.
     */
    public static final String FIELD_CERTIFICATE_TYPE = "certificateType";
    public static final String FIELD_REMARK = "remark";
    /**
     * The images item is a required "images" component with maxPic 3, limiting the form to three
     * pictures.
     */
    public static final String FIELD_IMAGES = "images";

    /**
     * 证书编号
     */
    @FormItem(field = FIELD_CERTIFICATE_NO, title = "证书编号",required = "1",sort = 1)
    private String certificateNo;
    /**
     * 签证日期
     */
    @FormItem(component = "date",field = FIELD_VISA_TIME,title = "签证日期",required = "1",sort = 2)
    private String visaTime;
    /**
     * 证书有效期
     */
    @FormItem(component = "date",field = FIELD_EFFECTIVE_TIME,title = "证书有效期",required = "1",sort = 3)
    private String effectiveTime;
    /**
     * 证书级别
     */
    @FormItem(field = FIELD_CERTIFICATE_LEVEL,title = "证书级别",required = "1",sort = 4)
    private String certificateLevel;
    /**
     * 状态  uav_status
     */
    @FormItem(component="selectSingle",field = FIELD_CERTIFICATE_STATUS,title = "状态",dictCode = "uav_status",sort = 5)
    private String certificateStatus;
    /**
     *  证书类型 uav_certificate_type
     */
    @FormItem(component="selectSingle",field = FIELD_CERTIFICATE_TYPE,title = "证书类型",dictCode = "uav_certificate_type",required = "1")
    private String certificateType;
    /**
     * 状态说明
     */
    @FormItem(field = FIELD_REMARK,title = "状态说明",sort = 6)
    private String remark;
    /**
     * 附件信息
     */
    @FormItem(component = "images",field = FIELD_IMAGES,title = "附件信息",required = "1",titleDesc = "说明：上传图片不超过3张，需完整上传证书的正反面及详情页",maxPic = 3,sort = 7)
    private String images;

}
