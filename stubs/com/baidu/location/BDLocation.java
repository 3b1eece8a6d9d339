// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

public class BDLocation {

    public static java.lang.String TypeNetWorkLocation;

    public java.lang.String getAddrStr() { return null; }

    public java.lang.String getAddress() { return null; }

    public void getDirection() { }

    public double getLatitude() { return 0; }

    public int getLocType() { return 0; }

    public double getLongitude() { return 0; }

    public float getRadius() { return 0; }

    public float getSpeed() { return 0; }

    public boolean hasRadius() { return false; }

    public boolean hasSpeed() { return false; }

    public void setAddr(com.baidu.location.Address a0) { }
}
