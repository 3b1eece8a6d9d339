/* Stand-in for the Tencent map search SDK's Geo2AddressResultObject (com.tencent.lbssearch, not served by the registry). */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AdInfo ad_info;
        public FormatterAddress formatted_addresses;
        public List<Poi> pois;

        public static final class FormatterAddress {
            public String recommend;
            public String rough;
        }
    }

    public static class AdInfo {
        public String adcode;
        public String city;
    }
}
