/* Stand-in for the Tencent map search SDK's Address2GeoParam (com.tencent.lbssearch): the address and region to look up. */
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
    public String address;
    public String region;

    public Address2GeoParam(String address) {
        this.address = address;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }
}
