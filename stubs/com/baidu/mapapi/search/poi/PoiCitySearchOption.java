// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.poi;

/** A search for places in a city by a keyword. */
public class PoiCitySearchOption {

    java.lang.String cityValue;
    java.lang.String keywordValue;
    int pageNumValue;
    int pageCapacityValue = 10;

    public com.baidu.mapapi.search.poi.PoiCitySearchOption city(java.lang.String a0) {
        this.cityValue = a0;
        return this;
    }

    public com.baidu.mapapi.search.poi.PoiCitySearchOption keyword(java.lang.String a0) {
        this.keywordValue = a0;
        return this;
    }

    public com.baidu.mapapi.search.poi.PoiCitySearchOption pageNum(int a0) {
        this.pageNumValue = a0;
        return this;
    }

    public com.baidu.mapapi.search.poi.PoiCitySearchOption pageCapacity(int a0) {
        this.pageCapacityValue = a0;
        return this;
    }
}
