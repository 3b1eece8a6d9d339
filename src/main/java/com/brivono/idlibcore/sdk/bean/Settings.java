/*
 * Holds the configuration handed to IReadAPI.init: connection type, connect and SR timeouts,
 * activation server address and port, customer identifier, and a free-form string map. Every field
 * is public and mutable, so setters and direct field writes are interchangeable, and no value is
 * validated when it is stored.
 */
package com.brivono.idlibcore.sdk.bean;

import java.util.HashMap;

public class Settings {

    /**
     * Codes for deviceType, which defaults to DEVICE_TYPE_OTG (10); setDeviceType stores any int
     * unchecked, so callers need to pass one of these three.
     */
    public static final int DEVICE_TYPE_OTG       = 10;
    public static final int DEVICE_TYPE_BLE       = 11;
    public static final int DEVICE_TYPE_BLUETOOTH = 12;


    /**
     * 设备连接方式,10:OTG,11:BLE,12:SPP
     */
    public int    deviceType     = DEVICE_TYPE_OTG;

    /**
     * 设备连接超时时长,单位毫秒,默认2000
     */
    public int    connectTimeout = 2000;

    /**
     * 读SR超时时长,单位毫秒,默认2000
     */
    public int    srTimeout      = 2000;

    /**
     * SAM激活校验 服务器端Ip
     */
    public String ip             = "203.0.113.10";

    /**
     * SAM激活校验 服务器端Port
     */
    public int    port           = 10000;

    /**
     * 厂商标识
     */
    public String customerId     = "YOUR_CUSTOMER_ID";

    /**
     * 扩展数据
     */
    public HashMap<String, String> extras         = new HashMap<>();

    public int getDeviceType() {

        return deviceType;
    }

    public void setDeviceType(int deviceType) {

        this.deviceType = deviceType;
    }

    public String getIp() {

        return ip;
    }

    public void setIp(String ip) {

        this.ip = ip;
    }

    public int getPort() {

        return port;
    }

    public void setPort(int port) {

        this.port = port;
    }

    public String getCustomerId() {

        return customerId;
    }

    public void setCustomerId(String customerid) {

        this.customerId = customerid;
    }

    public int getConnectTimeout() {

        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {

        this.connectTimeout = connectTimeout;
    }

    public int getSrTimeout() {

        return srTimeout;
    }

    public void setSrTimeout(int srTimeout) {

        this.srTimeout = srTimeout;
    }

    /**
     * 设置扩展数据
     *
     * @param key 键
     * @param val 值
     */
    public void putExtras(String key, String val) {

        // A repeated key overwrites the earlier value; getExtras returns null for a key that was
        // never put.
        this.extras.put(key, val);
    }

    /**
     * 获取扩展数据
     *
     * @param key 键
     * @return 扩展字段
     */
    public String getExtras(String key) {

        return this.extras.get(key);
    }

}
