package com.veldafen.bean;

public class UserGroup {

    private java.lang.String addressType;
    private java.lang.String busRoute;
    private java.lang.String busStation;
    private java.lang.String code;
    private java.lang.String email;
    private java.lang.String emergency;
    private java.lang.String groupName;
    private java.lang.String remark;
    private int status;
    private java.lang.String traffic;
    private java.lang.String trafficCode;
    private java.lang.String workUnitAddr;
    private java.lang.String workUnitAddrCode;
    private java.lang.String workUnitName;

    public java.lang.String getAddressType() { return addressType; }

    public java.lang.String getBusRoute() { return busRoute; }

    public java.lang.String getBusStation() { return busStation; }

    public java.lang.String getCode() { return code; }

    public java.lang.String getEmail() { return email; }

    public java.lang.String getEmergency() { return emergency; }

    public java.lang.String getGroupName() { return groupName; }

    public java.lang.String getRemark() { return remark; }

    public int getStatus() { return status; }

    public java.lang.String getTraffic() { return traffic; }

    public java.lang.String getTrafficCode() { return trafficCode; }

    public java.lang.String getWorkUnitAddr() { return workUnitAddr; }

    public java.lang.String getWorkUnitAddrCode() { return workUnitAddrCode; }

    public java.lang.String getWorkUnitName() { return workUnitName; }

    public void setBusRoute(java.lang.String a0) { this.busRoute = a0; }

    public void setBusStation(java.lang.String a0) { this.busStation = a0; }

    public void setCode(java.lang.String a0) { this.code = a0; }

    public void setEmail(java.lang.String a0) { this.email = a0; }

    public void setEmergency(java.lang.String a0) { this.emergency = a0; }

    public void setGroupName(java.lang.String a0) { this.groupName = a0; }

    public void setStatus(int a0) { this.status = a0; }

    public void setTraffic(java.lang.String a0) { this.traffic = a0; }

    public void setTrafficCode(java.lang.String a0) { this.trafficCode = a0; }

    public void setWorkUnitAddr(java.lang.String a0) { this.workUnitAddr = a0; }

    public void setWorkUnitName(java.lang.String a0) { this.workUnitName = a0; }
}
