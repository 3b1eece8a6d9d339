// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public static int FINISHED;
    public java.lang.String cityName;
    public java.lang.String ratio;
    public java.lang.String status;
    public java.lang.String update;
}
