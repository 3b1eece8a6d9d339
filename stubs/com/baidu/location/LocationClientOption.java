// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

public class LocationClientOption {

    public static java.lang.String LocationMode;

    public void setAddrType(java.lang.String a0) { }

    public void setCoorType(java.lang.String a0) { }

    public void setIsNeedAddress(boolean a0) { }

    public void setOpenGps(boolean a0) { }

    public void setScanSpan(int a0) { }
}
