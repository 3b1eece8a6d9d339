// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map.offline;

/** The state of one city's offline map. */
public class MKOLUpdateElement {
    public static final int FINISHED = 4;
    public int cityID;
    public java.lang.String cityName;
    public int ratio;
    public int status;
    public boolean update;
}
