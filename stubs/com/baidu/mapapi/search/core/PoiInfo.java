// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public java.lang.String address;
    public java.lang.String location;
    public java.lang.String name;
}
