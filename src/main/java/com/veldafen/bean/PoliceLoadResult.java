/*
 * Mutable holder of four Strings: area code, code, load code and name. Each has a plain getter and
 * setter with no checks, so null or empty values are stored and returned unchanged.
 */
package com.veldafen.bean;

public class PoliceLoadResult {

    private String areaCode;
    private String code;
    private String loadCode;
    private String name;

    public String getAreaCode() {
        return areaCode;
    }

    public String getCode() {
        return code;
    }

    public String getLoadCode() {
        return loadCode;
    }

    public String getName() {
        return name;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoadCode(String loadCode) {
        this.loadCode = loadCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
