/*
 * Stand-in for the Tencent map search SDK's TencentSearch (com.tencent.lbssearch, not served by the
 * registry). The geocoding services are not here: each request is answered as failed, with the
 * coordinates or the address it was asked for.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.map.tools.net.http.HttpResponseListener;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context;
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener<?> listener) {
        String where = param.location == null ? "" : param.location.latitude + "," + param.location.longitude;
        fail(listener, "reverse geocoding is not available: " + where);
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener<?> listener) {
        fail(listener, "geocoding is not available: " + param.address + (param.region == null ? "" : " (" + param.region + ")"));
    }

    private static void fail(HttpResponseListener<?> listener, String message) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(-1, message, null));
    }
}
