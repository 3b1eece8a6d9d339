/*
 * Holds one report record as plain mutable state: vehicle and location details, three sets of file
 * id, path and time values, GPS and path text, code and name pairs for area, load, load section
 * and behavior, three picture URLs, and a few flags. Each field has a getter and setter that
 * return or store the value unchanged, with no checks, so null or any number is accepted.
 * Primitive fields read as Java defaults (0, 0L, 0.0, false) until set. Only the two
 * writeDeviceCode fields start with a preset value.
 */
package com.veldafen.guardcloud.ee110;

/**
 * There is only the implicit no-argument constructor, so a bean starts empty and is filled through
 * setters. The fields are package-private, so code in this package can also read and write them
 * directly without going through the accessors.
 */
public class EE110ReportBean {

    String ids;
    String vehicle_no;
    String positiveCloseFileid;
    String positiveAllFileid;
    String backAllFileid;
    String frontClosePath;
    String frontAllPath;
    String backAllPath;
    /**
     * Starts at 0. No code here gives meaning to particular values; any int is stored as given.
     */
    int type;
    /**
     * Stored as given, with no unit fixed here. It is separate from record_time and from the three
     * per-image times further down, and nothing keeps them in step.
     */
    long illegalTime;

    String area;

    String main_line;

    public long getIllegalTime() {
        return illegalTime;
    }

    public void setIllegalTime(long illegalTime) {
        this.illegalTime = illegalTime;
    }

    /**
     * Defaults to false. Only isCache and setCache touch it, and changing it has no effect on any
     * other field.
     */
    boolean cache;

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    String uuid;
    /**
     * A long that defaults to 0 when never set, so an unset bean and a real zero look the same to
     * callers.
     */
    long record_time;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getRecord_time() {
        return record_time;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    /**
     * Both are kept as single strings. Nothing in this bean splits or parses them, so their format
     * is up to whoever sets them.
     */
    String paths;
    String gps;

    public String getSub_line() {
        return sub_line;
    }

    public void setSub_line(String sub_line) {
        this.sub_line = sub_line;
    }

    /**
     * Declared after its accessors. Field position has no effect in Java, and it is still excluded
     * from toString.
     */
    String sub_line;

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getPositiveCloseFileid() {
        return positiveCloseFileid;
    }

    public void setPositiveCloseFileid(String positiveCloseFileid) {
        this.positiveCloseFileid = positiveCloseFileid;
    }

    public String getPositiveAllFileid() {
        return positiveAllFileid;
    }

    public void setPositiveAllFileid(String positiveAllFileid) {
        this.positiveAllFileid = positiveAllFileid;
    }

    public String getBackAllFileid() {
        return backAllFileid;
    }

    public void setBackAllFileid(String backAllFileid) {
        this.backAllFileid = backAllFileid;
    }

    public String getFrontClosePath() {
        return frontClosePath;
    }

    public void setFrontClosePath(String frontClosePath) {
        this.frontClosePath = frontClosePath;
    }

    public String getFrontAllPath() {
        return frontAllPath;
    }

    public void setFrontAllPath(String frontAllPath) {
        this.frontAllPath = frontAllPath;
    }

    public String getBackAllPath() {
        return backAllPath;
    }

    public void setBackAllPath(String backAllPath) {
        this.backAllPath = backAllPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getMain_line() {
        return main_line;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    @Override
    public String toString() {
        return "EE110ReportBean{" +
                "type=" + type +
                ", area='" + area + '\'' +
                ", ids='" + ids + '\'' +
                ", main_line='" + main_line + '\'' +
                ", vehicle_no='" + vehicle_no + '\'' +
                ", positiveCloseFileid='" + positiveCloseFileid + '\'' +
                ", positiveAllFileid='" + positiveAllFileid + '\'' +
                ", backAllFileid='" + backAllFileid + '\'' +
                ", frontClosePath='" + frontClosePath + '\'' +
                ", frontAllPath='" + frontAllPath + '\'' +
                ", backAllPath='" + backAllPath + '\'' +
                '}';
    }

    String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Both fields start with the same preset literal on every new bean. The setters overwrite it
     * for that instance only, so a fresh bean gets the literal back.
     */
    String writeDeviceCode_test = "QFJ000000002";
    String writeDeviceCode_offical = "QFJ000000002";

    public String getWriteDeviceCode_test() {
        return writeDeviceCode_test;
    }

    public void setWriteDeviceCode_test(String writeDeviceCode_test) {
        this.writeDeviceCode_test = writeDeviceCode_test;
    }

    public String getWriteDeviceCode_offical() {
        return writeDeviceCode_offical;
    }

    public void setWriteDeviceCode_offical(String writeDeviceCode_offical) {
        this.writeDeviceCode_offical = writeDeviceCode_offical;
    }

    /**
     * Three independent URL slots. Setting one does not affect the others, and unset slots stay
     * null.
     */
    String picUrl1;
    String picUrl2;
    String picUrl3;

    public String getPicUrl1() {
        return picUrl1;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public String getPicUrl3() {
        return picUrl3;
    }

    public void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    /**
     * Codes and names are stored in separate fields. Nothing here checks that a code matches its
     * name, so callers must set both sides of each pair.
     */
    String carCategoryCode;
    String carCategoryName;
    String carNum;
    String illegalAreaCode;
    String illegalAreaName;
    String illegalLoadCode;
    String illegalLoadName;
    String illegalLoadSectionCode;
    String illegalLoadSectionName;
    String illegalBehaviorCode;
    String illegalBehaviorName;
    String illegalAddress;

    /**
     * Doubles default to 0.0, so an unset coordinate reads as 0.0 rather than null. A caller
     * cannot tell it apart from a real zero.
     */
    double illegalLon;
    double illegalLat;

    public String getCarCategoryCode() {
        return carCategoryCode;
    }

    public void setCarCategoryCode(String carCategoryCode) {
        this.carCategoryCode = carCategoryCode;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getIllegalAreaCode() {
        return illegalAreaCode;
    }

    public void setIllegalAreaCode(String illegalAreaCode) {
        this.illegalAreaCode = illegalAreaCode;
    }

    public String getIllegalAreaName() {
        return illegalAreaName;
    }

    public void setIllegalAreaName(String illegalAreaName) {
        this.illegalAreaName = illegalAreaName;
    }

    public String getIllegalLoadCode() {
        return illegalLoadCode;
    }

    public void setIllegalLoadCode(String illegalLoadCode) {
        this.illegalLoadCode = illegalLoadCode;
    }

    public String getIllegalLoadName() {
        return illegalLoadName;
    }

    public void setIllegalLoadName(String illegalLoadName) {
        this.illegalLoadName = illegalLoadName;
    }

    public String getIllegalLoadSectionCode() {
        return illegalLoadSectionCode;
    }

    public void setIllegalLoadSectionCode(String illegalLoadSectionCode) {
        this.illegalLoadSectionCode = illegalLoadSectionCode;
    }

    public String getIllegalLoadSectionName() {
        return illegalLoadSectionName;
    }

    public void setIllegalLoadSectionName(String illegalLoadSectionName) {
        this.illegalLoadSectionName = illegalLoadSectionName;
    }

    public String getIllegalBehaviorCode() {
        return illegalBehaviorCode;
    }

    public void setIllegalBehaviorCode(String illegalBehaviorCode) {
        this.illegalBehaviorCode = illegalBehaviorCode;
    }

    public String getIllegalBehaviorName() {
        return illegalBehaviorName;
    }

    public void setIllegalBehaviorName(String illegalBehaviorName) {
        this.illegalBehaviorName = illegalBehaviorName;
    }

    public String getIllegalAddress() {
        return illegalAddress;
    }

    public void setIllegalAddress(String illegalAddress) {
        this.illegalAddress = illegalAddress;
    }

    public double getIllegalLon() {
        return illegalLon;
    }

    public void setIllegalLon(double illegalLon) {
        this.illegalLon = illegalLon;
    }

    public double getIllegalLat() {
        return illegalLat;
    }

    public void setIllegalLat(double illegalLat) {
        this.illegalLat = illegalLat;
    }

    /**
     * Defaults to 0 and is stored without range checks, so a negative or out-of-range position is
     * kept as given.
     */
    int lastSelectPos;

    public int getLastSelectPos() {
        return lastSelectPos;
    }

    public void setLastSelectPos(int lastSelectPos) {
        this.lastSelectPos = lastSelectPos;
    }

    /**
     * Each of the three times defaults to 0 and is set on its own. Nothing ties a time to its
     * matching file id or path field.
     */
    long frontCloseTime;
    long frontAllTime;
    long backAllTime;

    public long getFrontCloseTime() {
        return frontCloseTime;
    }

    public void setFrontCloseTime(long frontCloseTime) {
        this.frontCloseTime = frontCloseTime;
    }

    public long getFrontAllTime() {
        return frontAllTime;
    }

    public void setFrontAllTime(long frontAllTime) {
        this.frontAllTime = frontAllTime;
    }

    public long getBackAllTime() {
        return backAllTime;
    }

    public void setBackAllTime(long backAllTime) {
        this.backAllTime = backAllTime;
    }
}
