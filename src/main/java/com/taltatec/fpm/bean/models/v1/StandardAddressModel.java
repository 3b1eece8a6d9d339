/*
 * Holds nine string fields describing an address entry and its officer contact, including a
 * latitude and longitude pair. Every getter returns whatever was last set, or null by default.
 */
package com.taltatec.fpm.bean.models.v1;

public class StandardAddressModel {
    private String ssqx;  // 所属区县
    private String dzmc;    // 小区名称
    private String xzgx;    // 所在辖区------不显示在界面上
    private String dzbm;    // 地址表码------不显示在界面上
    private String police_name;   //  管辖警员姓名
    private String police_phone;    // 管辖警员手机号 ---- 不显示在界面
    private String police_id;    // 管辖警员警号 ---- 不显示在界面


    /**
     * Coordinates are kept as strings, so any map or distance use must parse them first; a null or
     * non-numeric value is stored unchanged.
     */
    private String north_latitude;
    private String east_longitude;

    public  String getSsqx(){
        return ssqx;
    }

    /**
     * Most setters take a parameter with a trailing underscore so the field can be assigned
     * without this, while the last two pairs use this instead.
     */
    public void setSsqx(String ssqx_) {
        ssqx = ssqx_;
    }

    public  String getDzmc(){
        return dzmc;
    }

    public void setDzmc(String dzmc_) {
        dzmc = dzmc_;
    }

    public  String getXzgx(){
        return xzgx;
    }

    public void setXzgx(String xzgx_) {
        xzgx = xzgx_;
    }

    public  String getDzbm(){
        return dzbm;
    }

    public void setDzbm(String dzbm_) {
        dzbm = dzbm_;
    }

    /**
     * The accessors for police_name are spelled getPolice_Name and setPolice_Name with a capital
     * N, unlike the field and unlike getPolice_id and getPolice_phone, so any lookup by accessor
     * name must use that exact spelling.
     */
    public  String getPolice_Name(){
        return police_name;
    }

    public void setPolice_Name(String police_name_) {
        police_name = police_name_;
    }

    public  String getPolice_id(){
        return police_id;
    }

    public void setPolice_id(String police_id_) {
        police_id = police_id_;
    }

    public String getPolice_phone() {
        return police_phone;
    }

    public void setPolice_phone(String police_phone) {
        this.police_phone = police_phone;
    }

    public String getNorth_latitude() {
        return north_latitude;
    }

    public void setNorth_latitude(String north_latitude) {
        this.north_latitude = north_latitude;
    }

    public String getEast_longitude() {
        return east_longitude;
    }

    public void setEast_longitude(String east_longitude) {
        this.east_longitude = east_longitude;
    }
}
