/*
 * Carries one collected record for upload, with XStream annotations deciding how each field
 * appears when the object is turned into XML. A field marked with an alias is written under that
 * short element name instead of its Java name. A field marked to be omitted stays in memory and
 * never reaches the output. The annotations take effect only after the XStream instance has
 * processed this class, either by registering it or by turning on annotation autodetection. Up to
 * ten frame image paths go out as separate numbered elements, while the combined frame path
 * string, the video path and the text fields stay local.
 */
package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * The fields are package-private, so XStream reads and writes them directly by reflection rather
 * than through the accessors below.
 */
public class UploadZebraCrossingIncivilizationCollectBean {
    //采集id
    @XStreamAlias("id")
    String collectId;
    //经度
    @XStreamAlias("jd")
    double lon;
    //纬度
    @XStreamAlias("wd")
    double lat;
    //违法地址
    @XStreamAlias("wfdz")
    String locAddress;
    //采集时间
    @XStreamAlias("wfsj")
    String collectTime;
    //车辆类型编码
    @XStreamAlias("hpzl")
    String carCategoryCode;
    //车辆牌照号码
    @XStreamAlias("hphm")
    String carPlateNumber;
    //不文明行为编码
    @XStreamAlias("wfxw")
    String illegalBehaveCode;
    /**
     * Omitted from XML, so the video path exists only on the in-memory object.
     */
    @XStreamOmitField
    String videoPath;
    /**
     * Omitted from XML, and setting it leaves the ten numbered frame fields below unchanged, so
     * each path that must be sent has to be copied into one of them.
     */
    @XStreamOmitField
    String frameFilePaths;
    //斑马线编码
    @XStreamAlias("bmxId")
    String zebraCrossingCode;
    /**
     * Omitted from XML, so only the behavior code above is written and this text stays local.
     */
    @XStreamOmitField
    String illegalBehaveText;
    /**
     * First of ten frame slots, each written as its own element, so at most ten frame paths can be
     * sent per record.
     */
    @XStreamAlias("zpstr1")
    String frameFilePath1;
    @XStreamAlias("zpstr2")
    String frameFilePath2;
    @XStreamAlias("zpstr3")
    String frameFilePath3;
    @XStreamAlias("zpstr4")
    String frameFilePath4;
    @XStreamAlias("zpstr5")
    String frameFilePath5;
    @XStreamAlias("zpstr6")
    String frameFilePath6;
    @XStreamAlias("zpstr7")
    String frameFilePath7;
    @XStreamAlias("zpstr8")
    String frameFilePath8;
    @XStreamAlias("zpstr9")
    String frameFilePath9;
    /**
     * Last frame slot, with no eleventh element, so any further frames have no place in the
     * output.
     */
    @XStreamAlias("zpstr10")
    String frameFilePath10;
    //车主手机
    @XStreamAlias("sjhm")
    String phone;
    //身份证号
    @XStreamAlias("sfzhm")
    String idCardNumber;
    //斑马线名称
    @XStreamOmitField
    String zebraCrossingName;
    /**
     * Omitted from XML like the zebra crossing name above, so only the vehicle category code is
     * sent.
     */
    @XStreamOmitField
    String carCategoryText;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    /**
     * Returns 0.0 when setLat was never called, because a double field defaults to zero, and that
     * zero is still written under its alias.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Same default as latitude: an unset longitude reads as 0.0 and is serialized as 0.0.
     */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCarCategoryCode() {
        return carCategoryCode;
    }

    public void setCarCategoryCode(String carCategoryCode) {
        this.carCategoryCode = carCategoryCode;
    }

    public String getCarCategoryText() {
        return carCategoryText;
    }

    public void setCarCategoryText(String carCategoryText) {
        this.carCategoryText = carCategoryText;
    }

    public String getZebraCrossingCode() {
        return zebraCrossingCode;
    }

    public void setZebraCrossingCode(String zebraCrossingCode) {
        this.zebraCrossingCode = zebraCrossingCode;
    }

    public String getZebraCrossingName() {
        return zebraCrossingName;
    }

    public void setZebraCrossingName(String zebraCrossingName) {
        this.zebraCrossingName = zebraCrossingName;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    /**
     * Returns only the combined string, and nothing in this class splits it into the numbered
     * frame fields.
     */
    public String getFrameFilePaths() {
        return frameFilePaths;
    }

    public void setFrameFilePaths(String frameFilePaths) {
        this.frameFilePaths = frameFilePaths;
    }

    public String getIllegalBehaveCode() {
        return illegalBehaveCode;
    }

    public void setIllegalBehaveCode(String illegalBehaveCode) {
        this.illegalBehaveCode = illegalBehaveCode;
    }

    public String getIllegalBehaveText() {
        return illegalBehaveText;
    }

    public void setIllegalBehaveText(String illegalBehaveText) {
        this.illegalBehaveText = illegalBehaveText;
    }

    public String getFrameFilePath1() {
        return frameFilePath1;
    }

    public void setFrameFilePath1(String frameFilePath1) {
        this.frameFilePath1 = frameFilePath1;
    }

    public String getFrameFilePath2() {
        return frameFilePath2;
    }

    public void setFrameFilePath2(String frameFilePath2) {
        this.frameFilePath2 = frameFilePath2;
    }

    public String getFrameFilePath3() {
        return frameFilePath3;
    }

    public void setFrameFilePath3(String frameFilePath3) {
        this.frameFilePath3 = frameFilePath3;
    }

    public String getFrameFilePath4() {
        return frameFilePath4;
    }

    public void setFrameFilePath4(String frameFilePath4) {
        this.frameFilePath4 = frameFilePath4;
    }

    public String getFrameFilePath5() {
        return frameFilePath5;
    }

    public void setFrameFilePath5(String frameFilePath5) {
        this.frameFilePath5 = frameFilePath5;
    }

    public String getFrameFilePath6() {
        return frameFilePath6;
    }

    public void setFrameFilePath6(String frameFilePath6) {
        this.frameFilePath6 = frameFilePath6;
    }

    public String getFrameFilePath7() {
        return frameFilePath7;
    }

    public void setFrameFilePath7(String frameFilePath7) {
        this.frameFilePath7 = frameFilePath7;
    }

    public String getFrameFilePath8() {
        return frameFilePath8;
    }

    public void setFrameFilePath8(String frameFilePath8) {
        this.frameFilePath8 = frameFilePath8;
    }

    public String getFrameFilePath9() {
        return frameFilePath9;
    }

    public void setFrameFilePath9(String frameFilePath9) {
        this.frameFilePath9 = frameFilePath9;
    }

    public String getFrameFilePath10() {
        return frameFilePath10;
    }

    public void setFrameFilePath10(String frameFilePath10) {
        this.frameFilePath10 = frameFilePath10;
    }
}
