package com.veldafen.bean;

public class UserGroup {

    public java.lang.String getAddressType() { return null; }

    public java.lang.String getBusRoute() { return null; }

    public java.lang.String getBusStation() { return null; }

    public java.lang.String getCode() { return null; }

    public java.lang.String getEmail() { return null; }

    public java.lang.String getEmergency() { return null; }

    public java.lang.String getGroupName() { return null; }

    public java.lang.String getRemark() { return null; }

    public int getStatus() { return 0; }

    public java.lang.String getTraffic() { return null; }

    public java.lang.String getTrafficCode() { return null; }

    public java.lang.String getWorkUnitAddr() { return null; }

    public java.lang.String getWorkUnitAddrCode() { return null; }

    public java.lang.String getWorkUnitName() { return null; }

    public void setBusRoute(java.lang.String a0) { }

    public void setBusStation(java.lang.String a0) { }

    public void setCode(java.lang.String a0) { }

    public void setEmail(java.lang.String a0) { }

    public void setEmergency(java.lang.String a0) { }

    public void setGroupName(java.lang.String a0) { }

    public void setStatus(int a0) { }

    public void setTraffic(java.lang.String a0) { }

    public void setTrafficCode(java.lang.String a0) { }

    public void setWorkUnitAddr(java.util.List a0) { }

    public void setWorkUnitName(java.lang.String a0) { }
}
