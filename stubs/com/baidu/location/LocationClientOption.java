// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private java.lang.String prodName;

    private java.lang.String addrType;
    private java.lang.String coorType;
    private boolean isNeedAddress;
    private boolean openGps;
    private int scanSpan;

    public void setAddrType(java.lang.String a0) { this.addrType = a0; }

    public void setCoorType(java.lang.String a0) { this.coorType = a0; }

    public void setIsNeedAddress(boolean a0) { this.isNeedAddress = a0; }

    public void setLocationMode(LocationMode a0) { this.locationMode = a0; }

    public void setProdName(java.lang.String a0) { this.prodName = a0; }

    public void setOpenGps(boolean a0) { this.openGps = a0; }

    public void setScanSpan(int a0) { this.scanSpan = a0; }
}
