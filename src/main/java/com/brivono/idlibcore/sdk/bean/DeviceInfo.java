package com.brivono.idlibcore.sdk.bean;

import java.util.HashMap;

/**
 * Device details returned by the reader; fields are public, so the setters are not the only way to
 * change them.
 */
public class DeviceInfo {

    /**
     * 设备SN
     */
    public String deviceSn;

    /**
     * 设备固件版本号
     */
    public String firmwareVersion;

    /**
     * 扩展数据
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * 设置设备sn
     *
     * @param sn sn
     */
    public void setDeviceSn(String sn) {
        this.deviceSn = sn;
    }

    /**
     * 获取设备sn
     *
     * @return deviceSN
     */
    public String getDeviceSn() {
        return this.deviceSn;
    }

    /**
     * 设置固件版本号
     *
     * @param version 固件版本
     */
    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    /**
     * 获取固件版本
     *
     * @return 固件版本号
     */
    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    /**
     * 设置扩展数据
     *
     * @param key 键
     * @param val 值
     */
    public void putExtras(String key, String val) {
        // A repeated key replaces the earlier value; HashMap accepts null keys and values.
        this.extras.put(key, val);
    }


    /**
     * 获取扩展数据
     *
     * @param key 键
     * @return 扩展字段
     */
    public String getExtras(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return this.extras.get(key);
    }

}
