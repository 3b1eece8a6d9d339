// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.map.offline;

/** A city found among the offline maps. */
public class MKOLSearchRecord {
    public int cityID;
    public java.lang.String cityName;
}
