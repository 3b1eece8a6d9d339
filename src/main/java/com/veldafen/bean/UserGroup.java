/*
 * Holds one group's profile, mostly as text: group name and code, email, emergency contact,
 * traffic and its code, bus route and station, work unit name and address, plus an int status.
 * addressType, remark and workUnitAddrCode have getters but no setters, so on an instance filled
 * only through the setters they read as null.
 */
package com.veldafen.bean;

public class UserGroup {

    private String addressType;
    private String busRoute;
    private String busStation;
    private String code;
    private String email;
    private String emergency;
    private String groupName;
    private String remark;
    /**
     * The only primitive field, so it reads 0 until setStatus is called, where the String fields
     * read null.
     */
    private int status;
    private String traffic;
    private String trafficCode;
    private String workUnitAddr;
    private String workUnitAddrCode;
    private String workUnitName;

    public String getAddressType() {
        return addressType;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public String getBusStation() {
        return busStation;
    }

    public String getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergency() {
        return emergency;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getTrafficCode() {
        return trafficCode;
    }

    public String getWorkUnitAddr() {
        return workUnitAddr;
    }

    public String getWorkUnitAddrCode() {
        return workUnitAddrCode;
    }

    public String getWorkUnitName() {
        return workUnitName;
    }

    /**
     * Each setter stores its argument as given, null included; nothing is trimmed, checked or
     * converted.
     */
    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public void setBusStation(String busStation) {
        this.busStation = busStation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setTrafficCode(String trafficCode) {
        this.trafficCode = trafficCode;
    }

    public void setWorkUnitAddr(String workUnitAddr) {
        this.workUnitAddr = workUnitAddr;
    }

    public void setWorkUnitName(String workUnitName) {
        this.workUnitName = workUnitName;
    }
}
