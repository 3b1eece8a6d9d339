/* Stand-in for the Tencent map search SDK's Geo2AddressResultObject (com.tencent.lbssearch, not served by the registry). */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AdInfo ad_info;
    }

    public static class AdInfo {
        public String adcode;
        public String city;
    }
}
