// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

public class BDLocation {

    public static java.lang.String TypeNetWorkLocation;

    private com.baidu.location.Address addr;
    private java.lang.String addrStr;
    private java.lang.String address;
    private double latitude;
    private int locType;
    private double longitude;
    private float radius;
    private float speed;

    public java.lang.String getAddrStr() { return addrStr; }

    public java.lang.String getAddress() { return address; }

    public void getDirection() { }

    public double getLatitude() { return latitude; }

    public int getLocType() { return locType; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public float getSpeed() { return speed; }

    public boolean hasRadius() { return false; }

    public boolean hasSpeed() { return false; }

    public void setAddr(com.baidu.location.Address a0) { this.addr = a0; }
}
